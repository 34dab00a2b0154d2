/*
 * Charging station record used in search pages and in TheStationInfo. It holds id, name, address,
 * coordinates, gun counts, collections of gun types, powers and currents, an image URL and three
 * tariffs. Coordinates, counts and tariffs are kept as strings, and every field has a plain getter
 * and setter with no validation.
 */
package com.drarivik.beans;

import java.util.Collection;

public class StationAppInfoVo {
	public String stationId;
	public String name;
	public String address;
	/**
	 * HoodListAdapter parses both coordinate strings with Double.parseDouble, so they must hold
	 * decimal numbers.
	 */
	public String pileLongitde;// 充电桩经度
	public String pileLatitude;// 纬度
	/**
	 * HoodListAdapter shows these counts as text without parsing them, so any string is displayed
	 * as it was sent.
	 */
	public String pileNum;// 充电站中总枪数
	public String freePileNum;// 充电站中空闲枪数
	/**
	 * Collections of integer codes; the getters return the stored collection itself.
	 */
	public Collection<Integer> pileTypes;// 枪形
	public Collection<Integer> powers;// 功率
	public Collection<Integer> chargeCurrents;// 充电电流
	/**
	 * HoodListAdapter loads this URL into each list row's image view.
	 */
	public String stationImgUrl;//充电站显示图片URL
	public String electricCharge;// 电费
	public String serviceCharge;// 服务费
	public String parkingCharge;// 停车费

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPileLongitde() {
		return pileLongitde;
	}

	public void setPileLongitde(String pileLongitde) {
		this.pileLongitde = pileLongitde;
	}

	public String getPileLatitude() {
		return pileLatitude;
	}

	public void setPileLatitude(String pileLatitude) {
		this.pileLatitude = pileLatitude;
	}

	public String getPileNum() {
		return pileNum;
	}

	public void setPileNum(String pileNum) {
		this.pileNum = pileNum;
	}

	public String getFreePileNum() {
		return freePileNum;
	}

	public void setFreePileNum(String freePileNum) {
		this.freePileNum = freePileNum;
	}

	public Collection<Integer> getPileTypes() {
		return pileTypes;
	}

	public void setPileTypes(Collection<Integer> pileTypes) {
		this.pileTypes = pileTypes;
	}

	public Collection<Integer> getPowers() {
		return powers;
	}

	public void setPowers(Collection<Integer> powers) {
		this.powers = powers;
	}

	public Collection<Integer> getChargeCurrents() {
		return chargeCurrents;
	}

	public void setChargeCurrents(Collection<Integer> chargeCurrents) {
		this.chargeCurrents = chargeCurrents;
	}

	public String getStationImgUrl() {
		return stationImgUrl;
	}

	public void setStationImgUrl(String stationImgUrl) {
		this.stationImgUrl = stationImgUrl;
	}

	public String getElectricCharge() {
		return electricCharge;
	}

	public void setElectricCharge(String electricCharge) {
		this.electricCharge = electricCharge;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public String getParkingCharge() {
		return parkingCharge;
	}

	public void setParkingCharge(String parkingCharge) {
		this.parkingCharge = parkingCharge;
	}
}
