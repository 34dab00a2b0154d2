package com.fenvifen.constant;

/**
 * 功能：呼叫状态
 */
public enum CallState {
    /**正在连接*/
    CONNCTING,
    /**已申请,等待呼叫中心应答*/
    REPLY,
    /**排队中*/
    INDEX,
    /**等待坐席接听*/
    WATING_ANSWER,
    /**收到呼叫请求*/
    CALL_REQUEST,
    /**通话中*/
    TALKING
}
