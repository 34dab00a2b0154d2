/*
 * Slow or fast charging mode, each tied to a byte code that getType maps back.
 */
package com.drarivik.type;

// 使用方式
public enum ChargeType {
    SLOW_CHARGE(0x00),//慢充
    FAST_CHARGE(0x01);//快充

    private byte code;

    ChargeType(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Only 0 and 1 match; every other code gives null.
     */
    public static ChargeType getType(int code) {
        for (ChargeType chargeType : values()) {
            if (chargeType.code == code) {
                return chargeType;
            }
        }
        return null;
    }
}
