/*
 * Carries the settlement of one charge for a pile gun: identifiers, byte-coded type, state and
 * stop reason, start and end times, and energy, money and balance figures as text. Some fields are
 * private and reached only through getters and setters, others are public and also have accessors,
 * and stationAddress is public with no accessors at all. Nothing here computes or checks a value,
 * and each setter stores its argument as given.
 */
package com.drarivik.vo;

/**
 * 充电结算vo
 */
public class ChargeSettlementVo {

    private String pileId;             //桩编号
    /**
     * Byte codes are signed in Java, so a code above 127 taken from one unsigned byte shows as
     * negative here; for example, 200 is stored as -56, and masking with 0xFF gives 200 back.
     */
    private byte pileType;      //桩类型
    private byte gunId;      //枪编号
    private byte state;
    private String orderSerialNumber;   //订单流水号
    public byte terminationElectricityState; //停止充电原因
    private byte chargeEndType;               //充电终止条件类型
    /**
     * Start and end times are ints, unlike the long start time in PileRealInfoVo. They are kept
     * exactly as set, and no duration is derived from them.
     */
    public int startTime;       //开始充电时间
    public String outPower;      //充电电量
    public String chargeMoney;    //已充金额
    public int endTime;     //结束充电时间
    /**
     * A short holds at most 32767, so a larger cumulative time would wrap if narrowed into it.
     */
    public short cumulativeChargeTime;       //累计充电时间
    public String balance;             //余额
    public String stationAddress;      //充电站地址
    private String chargeEndValue;           //充电结束值
    public String electricCharge;     //电费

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

    public String getOrderSerialNumber() {
        return orderSerialNumber;
    }

    public void setOrderSerialNumber(String orderSerialNumber) {
        this.orderSerialNumber = orderSerialNumber;
    }

    public byte getTerminationElectricityState() {
        return terminationElectricityState;
    }

    public void setTerminationElectricityState(byte terminationElectricityState) {
        this.terminationElectricityState = terminationElectricityState;
    }

    public short getCumulativeChargeTime() {
        return cumulativeChargeTime;
    }

    public void setCumulativeChargeTime(short cumulativeChargeTime) {
        this.cumulativeChargeTime = cumulativeChargeTime;
    }

    public byte getChargeEndType() {
        return chargeEndType;
    }

    public void setChargeEndType(byte chargeEndType) {
        this.chargeEndType = chargeEndType;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getPileId() {
        return pileId;
    }

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public String getOutPower() {
        return outPower;
    }

    public void setOutPower(String outPower) {
        this.outPower = outPower;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(String chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getChargeEndValue() {
        return chargeEndValue;
    }

    public void setChargeEndValue(String chargeEndValue) {
        this.chargeEndValue = chargeEndValue;
    }

    public String getElectricCharge() {
        return electricCharge;
    }

    public void setElectricCharge(String electricCharge) {
        this.electricCharge = electricCharge;
    }

    public byte getPileType() {
        return pileType;
    }

    public void setPileType(byte pileType) {
        this.pileType = pileType;
    }
}
