/*
 * The five device states, from not logged in, through login success or failure, to going online
 * successfully or failing. CallbackDevice reports them together with an error code.
 */
package com.fenvifen.constant;

/**
 * 功能：设备状态
 */
public enum DeviceState {
    DEV_STATUS_UNLOGIN,
    DEV_STATUS_LOGIN_SUCCESS,
    DEV_STATUS_LOGIN_FAILED,
    DEV_STATUS_ONLINE_SUCCESS,
    DEV_STATUS_ONLINE_FAILED
}
