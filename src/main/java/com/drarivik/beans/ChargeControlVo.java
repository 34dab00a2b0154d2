/*
 * Charge control parameters stored as six strings: control type, charge type, gun id, end type,
 * end value and pile id. Each field is private and is reached only through its own getter and
 * setter. These store and return values unchanged, with no parsing or checks, so empty or null
 * values pass through as given.
 */
package com.drarivik.beans;

public class ChargeControlVo {
	private String chargeControlType;
	private String chargeType;
	private String gunId;
    private String chargeEndType;
    private String chargeEndValue;
    private String pileId;

    public String getChargeEndValue() {
        return chargeEndValue;
    }

    public void setChargeEndValue(String chargeEndValue) {
        this.chargeEndValue = chargeEndValue;
    }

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
}
