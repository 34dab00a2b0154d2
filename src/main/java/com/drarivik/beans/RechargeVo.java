/*
 * Top-up bill record extending BillBaseBean with platform, amount, balance and time.
 */
package com.drarivik.beans;

public class RechargeVo extends BillBaseBean {

    public String platform;
	public int money;

	public int balance;

	public String time;
}
