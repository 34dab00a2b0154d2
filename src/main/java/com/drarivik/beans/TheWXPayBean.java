/*
 * Payment reply: a status code plus a WXPayBean payload.
 */
package com.drarivik.beans;

public class TheWXPayBean {
    public int code;
    public WXPayBean data;
}
