/*
 * Order data carried by TheCreateOrder: order number, subject, body, notify URL and signing
 * account fields.
 */
package com.drarivik.beans;

public class CreateOrder {
    public String body;
    public String notifyUrl;
    //商户对应的签约PID
    public String partnerId;
    public String privateKey;
    public String sellerId;
    //商品的标题/交易标题/订单标题/订单关键字等
    public String subject;


    public String orderNumber;
}
