/*
 * Spending bill record extending BillBaseBean with amount, balance, pile and times.
 */
package com.drarivik.beans;

public class ConsumptionVo extends BillBaseBean {

	public int balance;//余额

	public int money;

	public String pileId;

	public String startTime;

	public String endTime;
}
