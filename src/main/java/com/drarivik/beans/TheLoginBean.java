/*
 * Login reply: a status code, whose meanings are listed on the field, plus UserBean data.
 */
package com.drarivik.beans;

public class TheLoginBean {
    /**
     * 返回0为成功、 返回201为用户不存时、返回202为密码验证出错、返回203为用户已经登陆、登录失败
     */
    public int code;
    public UserBean data;
}
