/*
 * Registration reply: a status code, whose meanings are listed on the field, plus UserBean data.
 */
package com.drarivik.beans;

public class TheRegisterBean {
    /**
     * 返回0为成功、 返回201为用户名已存在、返回202为手机号码已存在、返回206为密码和用户名格式不合法、返回207为手机号码不合法、注册失败
     */
    public int code;
    public UserBean data;
}
