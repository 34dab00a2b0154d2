/*
 * Charging-session states keyed by byte codes 1 to 4; getCode exposes the code and getType maps it
 * back.
 */
package com.drarivik.type;

// 充电状态
public enum ChargeState {
    FREE(0x01),//空闲
    CHARGING(0x02),//充电中
    EXCEPTION(0x03),//异常结束
    CHARGE_OVER(0x04);//充电结束

    private byte code;

    ChargeState(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Linear scan over values(); 0 or anything above 4 returns null rather than a default state.
     */
    public static ChargeState getType(int code) {
        for (ChargeState chargeState : values()) {
            if (chargeState.code == code) {
                return chargeState;
            }
        }
        return null;
    }
}
