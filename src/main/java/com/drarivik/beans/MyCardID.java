/*
 * Card entry with an id and a description, listed inside TheMyCardID.
 */
package com.drarivik.beans;

public class MyCardID {

    /**
     * (如果”白名单”、“黑名单”那里对这个钱包已经有管理员做过限制，这里就不需要另外显示了)
     */
    public String desc;
    public String cardId;
}
