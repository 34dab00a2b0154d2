/*
 * The six connection states of the MCU server: connecting, connected, reconnected, busy, failed
 * and disconnected.
 */
package com.fenvifen.constant;

/**
 * 功能：MCU服务器连接状态
 */
public enum McuState {
    MCU_SERVER_CONNECTING,
    MCU_SERVER_CONNECTED,
    MCU_SERVER_RECONNECTED,
    MCU_SERVER_BUSY,
    MCU_SERVER_FAILED,
    MCU_SERVER_DISCONNECTED
}
