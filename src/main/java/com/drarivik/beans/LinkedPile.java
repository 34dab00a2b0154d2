/*
 * Reply data for linking to a pile: an error code string plus user and charge state codes, wrapped
 * by TheLinkedPile.
 */
package com.drarivik.beans;

public class LinkedPile {

    /**
     * 错误码：充电桩不存在（10001）、用户不存在（10002）、用户余额不足（10003）、用户黑名单（10004）、 用户在该充电桩燃爆过（10005）、充电桩插入异常（10006）、充电桩插入损坏（10007）
     */
    public String errorCode;

    /**
     * 用户状态0无卡、1已注册、2余额不足、3费率过期、4没充值资格、5已锁定、6黑名单用户
     */
    public int userState;

    /**
     * 充电状态 0 充电中 1 充电错误）
     */
    public int chargeState;
}
