/*
 * Receives server-connection and call events and forwards them to an AvcCore. One shared instance,
 * created by the(), holds the core. Each connection callback logs through AvcLog and then passes a
 * single McuState value to setMcuState. Call-related callbacks log selected fields and hand the
 * rest to the matching core method, and handlers with empty bodies take no action.
 */
package com.fenvifen.jni;

import com.fenvifen.base.AvcCore;
import com.fenvifen.constant.McuState;
import com.fenvifen.utils.AvcLog;

public class NetworkCommEvent {

    static final String TAG = "NetworkCommEvent";
    private static NetworkCommEvent mEvent;
    private AvcCore core;

    /**
     * Creates the shared instance on the first call; the core argument of any later call is
     * ignored, so the core seen first stays in use.
     */
    public static NetworkCommEvent the(AvcCore core) {
        if (mEvent == null) {
            mEvent = new NetworkCommEvent(core);
        }
        return mEvent;
    }

    private NetworkCommEvent(AvcCore core) {
        this.core = core;
    }

    public void OnServerConnecting() {
        AvcLog.printD(TAG, "OnServerConnecting", "");
        core.setMcuState(McuState.MCU_SERVER_CONNECTING);
    }

    public void OnServerReconnected() {
        AvcLog.printD(TAG, "OnServerReconnected", "");
        core.setMcuState(McuState.MCU_SERVER_RECONNECTED);
    }

    public void OnServerBusy() {
        AvcLog.printD(TAG, "OnServerBusy", "");
        core.setMcuState(McuState.MCU_SERVER_BUSY);
    }

    public void OnServerFailed() {
        AvcLog.printD(TAG, "OnServerFailed", "");
        core.setMcuState(McuState.MCU_SERVER_FAILED);
    }

    /**
     * Both arguments reach only the log line, labelled errcode and domain; the state that is set
     * is the same whatever their values.
     */
    public void OnServerDisconnected(int connOrReg, String desc) {
        AvcLog.printD(TAG, "OnServerDisconnected", "errcode:" + connOrReg + ",domain:" + desc);
        core.setMcuState(McuState.MCU_SERVER_DISCONNECTED);
    }

    public void OnServerConnected() {
        AvcLog.printD(TAG, "OnServerConnected", "");
        core.setMcuState(McuState.MCU_SERVER_CONNECTED);
    }

    /**
     * 接收到服务器发来的自定义数据
     *
     * @param data 数据内容
     */
    public void OnUserData(String data) {
    }

    /**
     * 接收到服务器发来的管理节点节点id,连接数和容量
     */
    public void OnSvrItem(String svrip, String svrname, String mcuid, int conn, int avc) {
    }

    public void OnSvrItemEnd() {

    }

    /**
     * 对方同意语音对讲开始事件
     */
    public void OnP2PAudioStart(String mid) {
    }

    /**
     * 对方语音对讲断开事件
     */
    public void OnP2PAudioStop(String mid) {
    }

    public void OnP2PAudioChange(String strServerIP) {
    }

    public void OnRecvMpsAVSetData(int[] WinConfig, int[] TemplaterConfig) {

    }

    /**
     * pName is neither logged nor forwarded; only pID, pType and pResult reach the core.
     */
    public void OnCallProcess(String pID, String pType, String pName, boolean pResult) {
        AvcLog.printD(TAG, "OnCallProcess", "memID:" + pID + ",isAgree:" + pResult);
        core.onServerAnswer(pID, pType, pResult);
    }

    public void OnServerRealTime(String ptime) {
        AvcLog.printD(TAG, "OnServerRealTime", "time:" + ptime);
        core.onMcuTime(ptime);
    }

    /**
     * VSerId0 is not used, and the log labels differ from the parameter names, so match fields by
     * position when reading logs.
     */
    public void OnRequestMulti(String PNodeid, String VSerid, String Strid, String Title, String CallCenterId, String GroupUmid,
                               String VSerId0)
    {
        AvcLog.printD(TAG, "OnRequestMulti", "userId:" + VSerid + ",businessId:" + Title + ",businessName:" + CallCenterId + ",headUrl" + GroupUmid);
        core.onCallRequest(PNodeid, VSerid, Strid, Title, CallCenterId, GroupUmid);
    }

    public void OnHangupCall(String PNodeid) {
        AvcLog.printD(TAG, "OnHangupCall", "nodeId:" + PNodeid);
        core.onCallHangup(PNodeid);
    }

}
