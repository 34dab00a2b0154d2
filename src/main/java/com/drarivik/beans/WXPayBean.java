/*
 * Holds payment request fields as public strings, including a nonce, timestamp and sign.
 */
package com.drarivik.beans;

public class WXPayBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String packageValue;
    public String sign;
}
