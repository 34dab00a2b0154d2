/*
 * Order creation reply: a status code plus the CreateOrder data.
 */
package com.drarivik.beans;

public class TheCreateOrder {
    public int code;
    public CreateOrder data;
}
