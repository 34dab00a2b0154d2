package com.fenvifen.callback;

/**
 * 功能：P2P 通信状态返回接口。
 */
public interface CallbackP2PTalk {
    /**
     * p2p即时通讯收到消息
     * @param cmdType 消息命令类型
     * @param userData 实际消息内容
     */
    void OnImReceiveMessage(String cmdType, String userData);
    /**
     * P2P模式通知
     */
    void OnP2P();
    /**
     * 用户点击应答时回调
     */
    void OnAnswer(String userId, boolean isAgree, int code);
    /**排队状态通知。
     @param code：退出代码*/
    void OnExitWaiting(int code);
    /**
     * 通信正常退出，系统开始释放资源等待结束
     */
    void OnExitSuccess();
    /**
     * 通信失败，返回错误代码。
     */
    void OnException(int errCode, boolean isMcuCode);



}
