/*
 * The two network states, connected and disconnected. LayoutHolder subclasses receive them through
 * updateNetState.
 */
package com.fenvifen.constant;

/**
 * 功能：网络状态
 */
public enum NetState {
    NET_CONNECTED,
    NET_DISCONNECTED
}
