/*
 * Station search reply: a status code plus the page that SearchHoodActivity reads.
 */
package com.drarivik.beans;

public class TheAllHoodBeans {
    public int code;
    public AllHoodData data;
}
