package com.fenvifen.callback;

import com.fenvifen.bean.Business;
import com.fenvifen.bean.UserInfo;

import java.util.List;

/**
 * 功能：登陆注册集成接口
 */
public interface CallbackLogin {
    /**用户单呼请求*/
    public void OnCallRequest(UserInfo user);
    /**用户终止单呼请求*/
    public void OnCallHangup(int reason);
    /**连接成功*/
    public void OnServerConnected();
    /**开始连接*/
    public void OnServerConnecting();
    /**重连成功*/
    public void OnServerReconnected();
    /**断开连接*/
    public void OnServerDisconnected();
    /**服务器繁忙*/
    public void OnServerBusy();
    /**连接失败*/
    public void OnServerFailed();
    /**登陆成功*/
    public void OnLoginSuccess(String userIdForDomain,String userName);
    /**登陆失败*/
    public void OnLoginFail(int errorType);
    /**退出登陆*/
    public void OnLoginOut(String number);
    /**更新业务类型树*/
    public void OnServerBackCall(Business business, String serviceId, String serviceName);
    /**更新用户到用户集合*/
    public void OnUpdateCustom( UserInfo user);
    /**接收到端点列表*/
    public void OnGetWebPort(int port);
    /**接收到mcu时间*/
    public void OnMcuTime(String time);
    /*getuser集合返回*/
    public void OnGetCustomList( List<UserInfo> userInfos);
    /*接收到消息*/
    public void OnReceiveMsg(String userId, String userName, String msg);

    /**
     * Reports the center server state; isOpen is true when it is open and false when it has
     * closed.
     */
    public void OnCenterServerState(boolean isOpen);
}
