/*
 * Eleven connection and login states. They run from the initial state through connecting,
 * connected, reconnecting, busy or failed connections, to login success, failure, logout and login
 * in progress.
 */
package com.fenvifen.constant;

/**
 * 功能：登录状态
 */
public enum LoginState {
    INITSTATE,
    DISCONNECT,
    CONNECTING,
    CONNECTED,
    RECONNECT,
    CONNECT_BUSY,
    CONNECT_FAIL,
    LOGIN_SUCCESS,
    LOGIN_FAIL,
    LOGIN_OUT,
    LOGINING
}
