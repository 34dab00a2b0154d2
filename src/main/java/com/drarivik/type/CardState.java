/*
 * Maps user-card status codes to constants, each storing its code as a byte for getCode and
 * reverse lookup through getType.
 */
package com.drarivik.type;

// 用户卡状态
public enum CardState {
    USEING(0x01),//使用中
    LOSS(0x02),//已挂失
    STOCK(0x03),//备货中
    UNKNOWN((byte) 0xff);//未知

    private byte code;

    CardState(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * The stored byte widens to int, so UNKNOWN matches -1 but not 255; any unmatched code returns
     * null.
     */
    public static CardState getType(int code) {
        for (CardState cardState : values()) {
            if (cardState.code == code) {
                return cardState;
            }
        }
        return null;
    }
}
