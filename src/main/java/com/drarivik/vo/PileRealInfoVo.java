/*
 * Snapshot of one pile gun's live panel data: ids, byte-coded states, output voltage and current,
 * needed, current and meter energy, timing and cost. The only constructor takes every value at
 * once and turns the Float and BigDecimal readings into strings, so the getters hand out text, not
 * numbers. All fields are also public, so callers may read or write them directly as well as
 * through the accessors, which only store and return.
 */
package com.drarivik.vo;

import java.math.BigDecimal;

/**
 * 充电桩面板信息
 */
public class PileRealInfoVo {

    public String pileId;
    public byte gunId;   //枪编号
    /**
     * State codes are signed bytes, and no mapping to their meaning is made here.
     */
    public byte state;
    public String orderSerialNumber;
    public byte userState;
    public byte chargeState;
    public byte electricityState;
    public String pileVoltageOutValue;     //充电桩输出电压
    public String pileElectricityOutValue;  //充电桩输出电流
    public String needChargeQuantity;        //需要充电量
    public String curChargeQuantity;      //当前充电量
    public String meterChargeQuantity;      //电表充电量
    /**
     * Start time is a long and is stored unchanged; nothing here converts it to a date or computes
     * remaining time from it.
     */
    public long startTime;
    /**
     * Cumulative and remaining time are shorts, with a range of -32768 to 32767.
     */
    public short cumulativeTime;     //累计充电时间
    public short remainTime;
    public String costMoney;


    /**
     * Because a constructor is declared, Java supplies no no-argument one, so each instance needs
     * all sixteen values. Each Float and the BigDecimal is dereferenced with toString, so a null
     * reading throws NullPointerException and construction fails.
     */
    public PileRealInfoVo(String pileId, byte gunId, byte state, String orderSerialNumber, byte userState, byte chargeState,
                          byte electricityState, Float pileVoltageOutValue, Float pileElectricityOutValue, Float needChargeQuantity,
                          Float curChargeQuantity, Float meterChargeQuantity, long startTime, short cumulativeTime, short remainTime, BigDecimal costMoney) {
        this.pileId = pileId;
        this.gunId = gunId;
        this.state = state;
        this.orderSerialNumber = orderSerialNumber;
        this.userState = userState;
        this.chargeState = chargeState;
        this.electricityState = electricityState;
        // Float.toString gives plain decimals from 0.001 up to below 10^7, so 220.5f becomes
        // "220.5". Outside that range it uses scientific form, such as "1.0E7", so readers parsing
        // these strings must accept both.
        this.pileVoltageOutValue = pileVoltageOutValue.toString();
        this.pileElectricityOutValue = pileElectricityOutValue.toString();
        this.needChargeQuantity = needChargeQuantity.toString();
        this.curChargeQuantity = curChargeQuantity.toString();
        this.meterChargeQuantity = meterChargeQuantity.toString();
        this.startTime = startTime;
        this.cumulativeTime = cumulativeTime;
        this.remainTime = remainTime;
        // BigDecimal.toString keeps the scale, so 12.50 stays "12.50", and it may use exponent
        // form; for example, new BigDecimal("1E+3") gives "1E+3".
        this.costMoney = costMoney.toString();
    }

    public byte getGunId() {
        return gunId;
    }

    public void setGunId(byte gunId) {
        this.gunId = gunId;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getElectricityState() {
        return electricityState;
    }

    public void setElectricityState(byte electricityState) {
        this.electricityState = electricityState;
    }

    public String getOrderSerialNumber() {
        return orderSerialNumber;
    }

    public void setOrderSerialNumber(String orderSerialNumber) {
        this.orderSerialNumber = orderSerialNumber;
    }

    public byte getUserState() {
        return userState;
    }

    public void setUserState(byte userState) {
        this.userState = userState;
    }

    public byte getChargeState() {
        return chargeState;
    }

    public void setChargeState(byte chargeState) {
        this.chargeState = chargeState;
    }

    public String getCurChargeQuantity() {
        return curChargeQuantity;
    }

    public void setCurChargeQuantity(String curChargeQuantity) {
        this.curChargeQuantity = curChargeQuantity;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public short getCumulativeTime() {
        return cumulativeTime;
    }

    public void setCumulativeTime(short cumulativeTime) {
        this.cumulativeTime = cumulativeTime;
    }

    public short getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(short remainTime) {
        this.remainTime = remainTime;
    }

    public String getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(String costMoney) {
        this.costMoney = costMoney;
    }

    public String getPileId() {
        return pileId;
    }

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public String getPileVoltageOutValue() {
        return pileVoltageOutValue;
    }

    public void setPileVoltageOutValue(String pileVoltageOutValue) {
        this.pileVoltageOutValue = pileVoltageOutValue;
    }

    public String getPileElectricityOutValue() {
        return pileElectricityOutValue;
    }

    public void setPileElectricityOutValue(String pileElectricityOutValue) {
        this.pileElectricityOutValue = pileElectricityOutValue;
    }

    public String getNeedChargeQuantity() {
        return needChargeQuantity;
    }

    public void setNeedChargeQuantity(String needChargeQuantity) {
        this.needChargeQuantity = needChargeQuantity;
    }

    public String getMeterChargeQuantity() {
        return meterChargeQuantity;
    }

    public void setMeterChargeQuantity(String meterChargeQuantity) {
        this.meterChargeQuantity = meterChargeQuantity;
    }
}
