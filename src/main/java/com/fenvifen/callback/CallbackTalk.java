package com.fenvifen.callback;

/**
 * 功能：(Multi)呼叫客服的通话状态返回接口
 */
public interface CallbackTalk {
    /**通信失败，返回错误代码*/
    void OnException(int errCode, boolean isMcuCode);
    /**开始连接呼叫中心*/
    void OnConnecting();
    /**排队位置*/
    void OnIndex(int index);
    /**坐席排队结果，errLineup为排队失败*/
    void OnLineup(String serviceUserID, String serviceUserName, String serviceNodeID, boolean errLineup);
    /**坐席收到呼叫，等待接听*/
    void OnLineupResponse(String serviceUserID, String serviceUserName, String headUrl);
    /**坐席应答*/
    void OnServerAnswer(String serviceUserID, boolean isAgree, int errCode);
    /**P2P模式通知，进入通话*/
    void OnP2P();
    /**业务是否下线*/
    void OnBusinessListener(Boolean isOffline);
    /**退出等待*/
    void OnExitWaiting(int code);
    /**通信正常退出*/
    void OnExitSuccess();
    /**坐席暂停或恢复*/
    void OnPauseOrRever(boolean isPause);
    /**切换语音或视频*/
    void OnAudioOrVideo(boolean isAudio);
    /**收到签名文件*/
    void OnGetSignFile(String filePath);
    /**显示签名*/
    void OnShowSign(String userData);
    /**关闭签名*/
    void OnCloseSign();
    /**收到自定义消息*/
    void OnImReceiveMessage(String cmdType, String userData);
}
