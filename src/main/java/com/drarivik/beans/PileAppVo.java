/*
 * Charging pile details carried by TheGetPileInfo: ids, gun type, output and service types,
 * electrical ratings, tariffs, the gun id set, and user and state fields. Two static helpers turn
 * numeric codes into display labels. The other methods are plain getters and setters. userState,
 * state and the two description strings have no accessors, so they are read and written directly.
 */
package com.drarivik.beans;

import java.math.BigDecimal;
import java.util.Set;

public class PileAppVo {

	public String pileId;
	public String stationId;
	public byte pileType;// 枪头类型
	public byte outType;// 输出类型
	public float power;// 功率
	public byte serviceType;// 服务类型
	public String pileVersion;// 版本信息
	public byte cardType;// 刷卡方式或者平台
	public byte openTime;// 开放时间
	public int ratedVoltage;// 额定电压
	public int ratedCurrent;// 额定电流
	public int chargeVoltage;// 充电电压
	public int chargeCurrent;// 充电电流
	/**
	 * The charges are kept as BigDecimal, so they hold exact decimal amounts, unlike the float
	 * power field.
	 */
	public BigDecimal electricCharge;// 电费
	public BigDecimal serviceCharge;// 服务费
	public BigDecimal parkingCharge;// 停车费
	/**
	 * Gun ids are kept as a Set, so each id appears at most once.
	 */
	public Set<Byte> gunIdList;
    public int userState;

    /**
     * Maps pile type 1, 2 and 3 to the DC, AC and combined AC/DC labels. Any other byte leaves
     * type null and returns null, so callers must expect a missing label.
     */
    public static String getPileType(byte pileType) {
        String type = null;
        switch (pileType) {
            case 1:type = "直流";break;
            case 2:type = "交流";break;
            case 3:type = "交直流一体";break;
        }
        return type;
    }

    /**
     * Maps status codes 0 to 6 to the offline, idle, handshake, configuring, charging, finished
     * and fault labels. Every other value, negative ones included, gives the unknown label, so the
     * result is never null. Example: 4 gives 充电中.
     */
    public static String getStringByState(int status) {
        switch (status) {
            case 0:return "脱机";
            case 1:return "空闲";
            case 2:return "握手";
            case 3:return "配置";
            case 4:return "充电中";
            case 5:return "结束";
            case 6:return "故障";
            default:return "未知";
        }
    }

    public String getPileId() {
		return pileId;
	}

	public void setPileId(String pileId) {
		this.pileId = pileId;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public byte getPileType() {
		return pileType;
	}

	public void setPileType(byte pileType) {
		this.pileType = pileType;
	}

	public String getPileVersion() {
		return pileVersion;
	}

	public void setPileVersion(String pileVersion) {
		this.pileVersion = pileVersion;
	}

	public float getPower() {
		return power;
	}

	public void setPower(float power) {
		this.power = power;
	}

	public byte getOutType() {
		return outType;
	}

	public void setOutType(byte outType) {
		this.outType = outType;
	}

	public byte getServiceType() {
		return serviceType;
	}

	public void setServiceType(byte serviceType) {
		this.serviceType = serviceType;
	}

	public byte getCardType() {
		return cardType;
	}

	public void setCardType(byte cardType) {
		this.cardType = cardType;
	}

	public byte getOpenTime() {
		return openTime;
	}

	public void setOpenTime(byte openTime) {
		this.openTime = openTime;
	}

	public int getRatedVoltage() {
		return ratedVoltage;
	}

	public void setRatedVoltage(int ratedVoltage) {
		this.ratedVoltage = ratedVoltage;
	}

	public int getRatedCurrent() {
		return ratedCurrent;
	}

	public void setRatedCurrent(int ratedCurrent) {
		this.ratedCurrent = ratedCurrent;
	}

	public int getChargeVoltage() {
		return chargeVoltage;
	}

	public void setChargeVoltage(int chargeVoltage) {
		this.chargeVoltage = chargeVoltage;
	}

	public int getChargeCurrent() {
		return chargeCurrent;
	}

	public void setChargeCurrent(int chargeCurrent) {
		this.chargeCurrent = chargeCurrent;
	}

	public BigDecimal getElectricCharge() {
		return electricCharge;
	}

	public void setElectricCharge(BigDecimal electricCharge) {
		this.electricCharge = electricCharge;
	}

	public BigDecimal getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(BigDecimal serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public BigDecimal getParkingCharge() {
		return parkingCharge;
	}

	public void setParkingCharge(BigDecimal parkingCharge) {
		this.parkingCharge = parkingCharge;
	}

	public Set<Byte> getGunIdList() {
		return gunIdList;
	}

	public void setGunIdList(Set<Byte> gunIdList) {
		this.gunIdList = gunIdList;
	}

    public String state;
    public String chargeAutoDesc;// 自动充满说明
    public String chargeTimeDesc;// 按时间充说明
}
