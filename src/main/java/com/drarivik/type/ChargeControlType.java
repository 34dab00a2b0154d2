/*
 * Two charger control commands, end and start, each holding a byte code that getType turns back
 * into its constant.
 */
package com.drarivik.type;

// 充电桩控制
public enum ChargeControlType {
    END_CHARGE(0x00),//结束充电
    START_CHARGE(0x01);//开始充电

    private byte code;

    ChargeControlType(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Linear scan over values(); any code other than 0 or 1 yields null, so callers must check for
     * it.
     */
    public static ChargeControlType getType(int code) {
        for (ChargeControlType chargeControlType : values()) {
            if (chargeControlType.code == code) {
                return chargeControlType;
            }
        }
        return null;
    }
}
