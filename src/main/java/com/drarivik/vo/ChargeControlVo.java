/*
 * Holds one charge-control command for a pile as six strings: pile, control type, control
 * location, gun, end condition and end value. Setters store whatever they are given, null or empty
 * included, and nothing here parses or checks the values.
 */
package com.drarivik.vo;

/**
 * 充电控制vo
 */
public class ChargeControlVo {

    private String pileId;              //充电桩编号
    private String chargeControlType;        //充电控制类型
    private String chargeType;         //控制位置
    private String gunId;            //枪号
    /**
     * The end condition and its value are kept as text, so any numeric end value must be parsed by
     * whoever reads it.
     */
    private String chargeEndType;              //终止条件
    private String chargeEndValue;            //终止值

    public String getPileId() {
        return pileId;
    }

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public String getChargeControlType() {
        return chargeControlType;
    }

    public void setChargeControlType(String chargeControlType) {
        this.chargeControlType = chargeControlType;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getGunId() {
        return gunId;
    }

    public void setGunId(String gunId) {
        this.gunId = gunId;
    }

    public String getChargeEndType() {
        return chargeEndType;
    }

    public void setChargeEndType(String chargeEndType) {
        this.chargeEndType = chargeEndType;
    }

    public String getChargeEndValue() {
        return chargeEndValue;
    }

    public void setChargeEndValue(String chargeEndValue) {
        this.chargeEndValue = chargeEndValue;
    }
}
