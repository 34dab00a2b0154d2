/*
 * Four agent states whose ordinals, 0 to 3 in declaration order, are the values sent. Reordering
 * or inserting constants changes what is sent.
 */
package com.fenvifen.constant;

/**
 * 功能：坐席状态，序号即发给服务器的状态值
 */
public enum ServerState {
    STATUS_TELLER_ONLINE,
    STATUS_TELLER_WAITCALL,
    STATUS_TELLER_MEETING,
    STATUS_TELLER_OFFLINE
}
