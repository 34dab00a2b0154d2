/*
 * User-side charging states stored as byte codes; getCode and getType convert between the code and
 * the constant.
 */
package com.drarivik.type;

public enum UserState {
    FREE(0x01), // 空闲
    CHARGE_WAIT(0x03), // 充电预约(刷卡等待用户插入)
    CHARGING(0x04), // 充电中
    CHARGE_SETTLEMENT_WAIT(0x05), // 充电结算等待
    CHARGE_SETTLEMENT(0x06);  // 充电结算

    private byte code;

    UserState(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Codes have a gap at 2, so getType(2) returns null just like any other unlisted value.
     */
    public static UserState getType(int code) {
        for (UserState userState : values()) {
            if (userState.code == code) {
                return userState;
            }
        }
        return null;
    }
}
