/*
 * Device kind, pile or charging vehicle, carried as a byte code and resolved back by getType.
 */
package com.drarivik.type;

// 设备类型
public enum PileType {
    PILE(0x01),//充电桩
    PILE_CAR(0x02);//充电车

    private byte code;

    PileType(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns null for any code other than 1 or 2.
     */
    public static PileType getType(int code) {
        for (PileType pileType : values()) {
            if (pileType.code == code) {
                return pileType;
            }
        }
        return null;
    }
}
