package com.drarivik.beans;

public class GetUserState {
	/**
	 * 用户状态0无卡、1已注册、2余额不足、3费率过期、4没充值资格、5已锁定、6黑名单用户
	 */
	public int userState;

	/**
	 * 充电状态 0 充电中 1 充电错误）
	 */
	public int chargeState;
}
