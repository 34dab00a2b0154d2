/*
 * Stand-in for the native video library behind com.fenvifen.jni.AvcComm (its .so files can't be
 * had): a Robolectric shadow, registered for every run in robolectric.properties, whose static
 * initializer loads no library and whose natives are Java. Each native the SDK calls is recorded
 * and handed to VideoServer, which plays the server and answers through the Set*Event listeners.
 * Natives the SDK never calls are not shadowed (instrumentedPackages makes them return 0/null).
 */
package fenvifen.shadow;

import com.fenvifen.jni.AvcComm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AvcComm.class, isInAndroidSdk = false)
public class ShadowAvcComm {

    /**
     * The empty body takes the place of AvcComm's own static initializer under Robolectric, so
     * none of that class's static setup runs here.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void Base64SendFile(String filetype, String Base64Code, String Id, String NodeId) {
        VideoServer.record("Base64SendFile", filetype, Base64Code, Id, NodeId);
        VideoServer.base64SendFile(Base64Code, NodeId);
    }

    @Implementation
    protected static void SetImsEvent(Object MultiListener) {
        VideoServer.record("SetImsEvent", MultiListener);
        VideoServer.setListener("SetImsEvent", MultiListener);
    }

    @Implementation
    protected static void GetShareImage(String imagepath) {
        VideoServer.record("GetShareImage", imagepath);
        VideoServer.getShareImage();
    }

    @Implementation
    protected static void GetVersion(String Appkey) {
        VideoServer.record("GetVersion", Appkey);
    }

    @Implementation
    protected static String GetDomain() {
        VideoServer.record("GetDomain");
        return "";
    }

    @Implementation
    protected static void SetMmsEvent(Object MultiListener) {
        VideoServer.record("SetMmsEvent", MultiListener);
        VideoServer.setListener("SetMmsEvent", MultiListener);
    }

    @Implementation
    protected static void SetRecEvent(Object MultiListener) {
        VideoServer.record("SetRecEvent", MultiListener);
        VideoServer.setListener("SetRecEvent", MultiListener);
    }

    @Implementation
    protected static void SetMonEvent(Object MultiListener) {
        VideoServer.record("SetMonEvent", MultiListener);
        VideoServer.setListener("SetMonEvent", MultiListener);
    }

    @Implementation
    protected static void SetSysEvent(Object MultiListener) {
        VideoServer.record("SetSysEvent", MultiListener);
        VideoServer.setListener("SetSysEvent", MultiListener);
    }

    @Implementation
    protected static void Connect(String pstrMcuName, int iMcuPort) {
        VideoServer.record("Connect", pstrMcuName, iMcuPort);
        VideoServer.connect(pstrMcuName);
    }

    @Implementation
    protected static void Login(String pstrUser, String pstrPwd, String vseridterminal, String vserid, String loginMcu, boolean DevType, boolean Confino) {
        VideoServer.record("Login", pstrUser, pstrPwd, vseridterminal, vserid, loginMcu, DevType, Confino);
        VideoServer.login(pstrUser, pstrPwd, DevType);
    }

    @Implementation
    protected static void Logout(String pstrUser) {
        VideoServer.record("Logout", pstrUser);
        VideoServer.logout();
    }

    @Implementation
    protected static void GetNodeID() {
        VideoServer.record("GetNodeID");
        VideoServer.getNodeId();
    }

    @Implementation
    protected static void GetTime() {
        VideoServer.record("GetTime");
        VideoServer.getTime();
    }

    @Implementation
    protected static void Start(Object localView, Object remoteView, String pstrchannel, int bitType, boolean isSlave) {
        VideoServer.record("Start", localView, remoteView, pstrchannel, bitType, isSlave);
    }

    @Implementation
    protected static void Stop() {
        VideoServer.record("Stop");
    }

    @Implementation
    protected static void Disconnect() {
        VideoServer.record("Disconnect");
        VideoServer.disconnect();
    }

    @Implementation
    protected static int AudioInit(Object context) {
        VideoServer.record("AudioInit", context);
        return 0;
    }

    @Implementation
    protected static void OpenAudioP2P(String confID, String urlIp, String urlPort, String ip, String port, String domain, String mcuid0, String domainaddress0, String destNodeID) {
        VideoServer.record("OpenAudioP2P", confID, urlIp, urlPort, ip, port, domain, mcuid0, domainaddress0, destNodeID);
    }

    @Implementation
    protected static void CloseAudioP2P() {
        VideoServer.record("CloseAudioP2P");
    }

    @Implementation
    protected static void GetRooms() {
        VideoServer.record("GetRooms");
        VideoServer.getRooms();
    }

    @Implementation
    protected static void SetVideoProtocol(String pstrVideoProto) {
        VideoServer.record("SetVideoProtocol", pstrVideoProto);
    }

    @Implementation
    protected static void SetAudioProtocol(String pstrAudioProto) {
        VideoServer.record("SetAudioProtocol", pstrAudioProto);
    }

    @Implementation
    protected static void EnterRoom(String mid, String pstrUser, String pstrConfino, String pstrPass, boolean IsShared) {
        VideoServer.record("EnterRoom", mid, pstrUser, pstrConfino, pstrPass, IsShared);
        VideoServer.enterRoom(mid, pstrUser, pstrConfino);
    }

    @Implementation
    protected static void ExitRoom(String mid, String nodeid, String user, boolean bReset) {
        VideoServer.record("ExitRoom", mid, nodeid, user, bReset);
        VideoServer.exitRoom(user);
    }

    @Implementation
    protected static void CloseMediaSender() {
        VideoServer.record("CloseMediaSender");
    }

    @Implementation
    protected static void CloseMediaReciever(int nChannleNo) {
        VideoServer.record("CloseMediaReciever", nChannleNo);
    }

    @Implementation
    protected static void OpenMediaSender(boolean bEnable, int nWidth, int nHeight, int nFrameFPS, int nRateKbps) {
        VideoServer.record("OpenMediaSender", bEnable, nWidth, nHeight, nFrameFPS, nRateKbps);
    }

    @Implementation
    protected static void OpenMediaReciever(int index, String pstrIp, String uport, String vport, String nodeID, String ip, String urlIp, String urlPort, String domain, String domainaddress0, String mcuid0) {
        VideoServer.record("OpenMediaReciever", index, pstrIp, uport, vport, nodeID, ip, urlIp, urlPort, domain, domainaddress0, mcuid0);
    }

    @Implementation
    protected static void ResponseCall(String mid, String nodeid, boolean accept) {
        VideoServer.record("ResponseCall", mid, nodeid, accept);
        VideoServer.responseCall(mid, accept);
    }

    @Implementation
    protected static void HangupCall(String mid, String nodeid) {
        VideoServer.record("HangupCall", mid, nodeid);
        VideoServer.hangupCall(mid);
    }

    @Implementation
    protected static void SendCallBackResult(String nodeid, boolean result) {
        VideoServer.record("SendCallBackResult", nodeid, result);
    }

    @Implementation
    protected static void StartCCBCall(String dmid, String nodeid, String businessnumber, String businessdepart, String businessdmid, String businessnodeid, String businesstitle, String callcenterid, String groupumid, int type) {
        VideoServer.record("StartCCBCall", dmid, nodeid, businessnumber, businessdepart, businessdmid, businessnodeid, businesstitle, callcenterid, groupumid, type);
        VideoServer.startCall(dmid, nodeid);
    }

    @Implementation
    protected static void GetUserHeadImage(String strUserID) {
        VideoServer.record("GetUserHeadImage", strUserID);
    }

    @Implementation
    protected static void GetAllConsumerInfo() {
        VideoServer.record("GetAllConsumerInfo");
    }

    @Implementation
    protected static void EndComment(String CallToUserMainId) {
        VideoServer.record("EndComment", CallToUserMainId);
    }

    @Implementation
    protected static void GetMcuList(String strMcuId) {
        VideoServer.record("GetMcuList", strMcuId);
        VideoServer.getMcuList();
    }

    @Implementation
    protected static void GetSerialServerIP(String serialID) {
        VideoServer.record("GetSerialServerIP", serialID);
        VideoServer.getSerialServerIp();
    }

    @Implementation
    protected static void SetSerialServerIP(String serialID, String serialAddr, String socketPort) {
        VideoServer.record("SetSerialServerIP", serialID, serialAddr, socketPort);
    }

    @Implementation
    protected static void GetADXML(String eventkey1) {
        VideoServer.record("GetADXML", eventkey1);
        VideoServer.getAdXml();
    }

    @Implementation
    protected static void CCCard(String values, int VSerId, int CallCenterId) {
        VideoServer.record("CCCard", values, VSerId, CallCenterId);
    }

    @Implementation
    protected static void BCCard(String BusinessUid, int DepartId, int BusinessId, int CardStatus, int ContactUid, String CardName) {
        VideoServer.record("BCCard", BusinessUid, DepartId, BusinessId, CardStatus, ContactUid, CardName);
        VideoServer.bcCard(BusinessUid, DepartId, BusinessId);
    }

    @Implementation
    protected static void GetBusinessInfo(String recid, String newbusid, String nodename, boolean IsDayRec) {
        VideoServer.record("GetBusinessInfo", recid, newbusid, nodename, IsDayRec);
        VideoServer.getBusinessInfo();
    }

    @Implementation
    protected static void ApplyCallCenter(String CardId, String RecId, String LvNodeId, boolean IsSmaller) {
        VideoServer.record("ApplyCallCenter", CardId, RecId, LvNodeId, IsSmaller);
        VideoServer.applyCallCenter(RecId, LvNodeId);
    }

    @Implementation
    protected static void CancelCallCenter(String RecId, String LvNodeId, String LvUid) {
        VideoServer.record("CancelCallCenter", RecId, LvNodeId, LvUid);
        VideoServer.cancelCallCenter();
    }

    @Implementation
    protected static void GetQueueWaitTime(String RecId) {
        VideoServer.record("GetQueueWaitTime", RecId);
        VideoServer.getQueueWaitTime();
    }

    @Implementation
    protected static void SetCallService(String RecId, String LvNodeId, String Uids, String LvNodeids) {
        VideoServer.record("SetCallService", RecId, LvNodeId, Uids, LvNodeids);
        VideoServer.applyCallCenter(LvNodeId, LvNodeids);
    }

    @Implementation
    protected static void SetServiceStatus(String ServiceId, String ConsumerId, int ServiceFlag, int StarNum, int Score) {
        VideoServer.record("SetServiceStatus", ServiceId, ConsumerId, ServiceFlag, StarNum, Score);
    }

    @Implementation
    protected static void JudgeService(String JudgeId, String ServiceId, int ManyMan, int Sign) {
        VideoServer.record("JudgeService", JudgeId, ServiceId, ManyMan, Sign);
    }

    @Implementation
    protected static void GetUpdateResource(String ResId) {
        VideoServer.record("GetUpdateResource", ResId);
    }

    @Implementation
    protected static void GetWebHttpPort() {
        VideoServer.record("GetWebHttpPort");
        VideoServer.getWebHttpPort();
    }

    @Implementation
    protected static void GetBusinessOffLine(String RecId, String BusinessId, int Timer) {
        VideoServer.record("GetBusinessOffLine", RecId, BusinessId, Timer);
        VideoServer.getBusinessOffLine(BusinessId, Timer);
    }

    @Implementation
    protected static void SetUseMcu(boolean useMcu) {
        VideoServer.record("SetUseMcu", useMcu);
    }

    @Implementation
    protected static void Invite(String ifvideo, String phone, boolean Islocal, int priority) {
        VideoServer.record("Invite", ifvideo, phone, Islocal, priority);
        VideoServer.invite(ifvideo);
    }

    @Implementation
    protected static void FeedBackSender(boolean ifopen, int maxbps, int qbps, int flag, int upbps) {
        VideoServer.record("FeedBackSender", ifopen, maxbps, qbps, flag, upbps);
    }

    @Implementation
    protected static void SetStates(String CurState, String NextState) {
        VideoServer.record("SetStates", CurState, NextState);
    }

    @Implementation
    protected static void SendData(String cartype, String cmd, String comid) {
        VideoServer.record("SendData", cartype, cmd, comid);
        VideoServer.sendData(cartype, cmd, comid);
    }

    @Implementation
    protected static void SetStatus(String state) {
        VideoServer.record("SetStatus", state);
    }

    @Implementation
    protected static void DevLogin(String usrid, String usrno, String usrpwd, String godev) {
        VideoServer.record("DevLogin", usrid, usrno, usrpwd, godev);
        VideoServer.devLogin(usrid, usrno);
    }

    @Implementation
    protected static void DevLogout() {
        VideoServer.record("DevLogout");
        VideoServer.devLogout();
    }

    @Implementation
    protected static void DevOnline(String usrid, String usrno, String usrpwd, String godev, String road_addr_node) {
        VideoServer.record("DevOnline", usrid, usrno, usrpwd, godev, road_addr_node);
        VideoServer.devOnline(usrid);
    }

    @Implementation
    protected static void DevOffline(String mid) {
        VideoServer.record("DevOffline", mid);
    }

    @Implementation
    protected static void SetTr1Info(String usrname, String usrno, String usrpwd, String strIP) {
        VideoServer.record("SetTr1Info", usrname, usrno, usrpwd, strIP);
    }

    @Implementation
    protected static void FeedBackReciever() {
        VideoServer.record("FeedBackReciever");
    }
}
