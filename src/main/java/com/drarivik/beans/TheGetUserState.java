/*
 * User state reply: a status code plus GetUserState, with user and charge states.
 */
package com.drarivik.beans;

public class TheGetUserState {
    public int code;
    public GetUserState data;
}
