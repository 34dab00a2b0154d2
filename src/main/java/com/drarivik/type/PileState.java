/*
 * Charging-pile states with byte codes 0 to 6, converted both ways through getCode and getType.
 */
package com.drarivik.type;

// 电桩状态
public enum PileState {
    OFFLINE(0x00),//离线
    FREE(0x01),//空闲
    SHAKE_HAND(0x02),//握手中
    CONFIG(0x03),//配置中
    CHARGING(0x04),//充电中
    CHARGE_END(0x05),//充电结束
    FAULT(0x06);//故障

    private byte code;

    PileState(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans every constant; codes above 6 or negative return null, so OFFLINE is not a fallback.
     */
    public static PileState getType(int code) {
        for (PileState pileState : values()) {
            if (pileState.code == code) {
                return pileState;
            }
        }
        return null;
    }
}
