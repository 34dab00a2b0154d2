/*
 * Ways a charge session can be set to stop, with byte codes for getCode and getType plus a
 * separate index lookup whose order differs from the codes.
 */
package com.drarivik.type;

// 结束充电
public enum ChargeEndType {
    FULL(0x00),//充满自停
    ELECTRIC_QUANTITY(0x01),//按充电量
    TIME(0x02),//按充电时间
    MONEY(0x03);//按充电金额

    private byte code;

    ChargeEndType(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns null for any code outside 0 to 3.
     */
    public static ChargeEndType getType(int code) {
        for (ChargeEndType chargeEndType : values()) {
            if (chargeEndType.code == code) {
                return chargeEndType;
            }
        }
        return null;
    }

    /**
     * Index order is money, quantity, time, full, so position 0 gives MONEY (code 3); any index
     * outside 0 to 3 also falls back to MONEY.
     */
    public static ChargeEndType getTypeByPosition(int position) {
        switch (position) {
            case 0:
                return MONEY;
            case 1:
                return ELECTRIC_QUANTITY;
            case 2:
                return TIME;
            case 3:
                return FULL;
        }
        return MONEY;
    }
}
