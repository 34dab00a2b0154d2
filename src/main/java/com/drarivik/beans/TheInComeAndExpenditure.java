/*
 * Bill list reply: a status code plus an InComeAndExpenditure page.
 */
package com.drarivik.beans;

public class TheInComeAndExpenditure {
    public int code;
    public InComeAndExpenditure data;
}
