/*
 * Reply that holds nothing but a status code.
 */
package com.drarivik.beans;

public class TheCodeState {
    public int code;
}
