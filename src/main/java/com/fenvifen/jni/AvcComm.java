/*
 * Declares the Java entry points of the native media and signalling libraries: a static
 * initializer loads six shared libraries, and every other member is a static native method with no
 * Java body. Callers invoke methods on the class itself, and the first such use runs the loads.
 * Listener registration methods take plain Object arguments, except OpenMcuTest, which takes a
 * McuTest. Most methods are void, so only the few that return int or String hand data back from
 * the call itself.
 */
package com.fenvifen.jni;

/**
 * The class has no fields; the static block is the only Java code in it that runs.
 */
public class AvcComm {
    static {
        // Runs once, on first initialization of this class, so every library is loaded (or its
        // load has failed) before any native method here can be invoked.
        try {
            // Libraries load in this order, one at a time; if one throws, control jumps to the
            // catch and the rest of the list is not attempted.
            System.loadLibrary("voice_engine");
            System.loadLibrary("Avmedia");
            System.loadLibrary("netec");
            System.loadLibrary("avconrtc");
            System.loadLibrary("avconsdk");
            System.loadLibrary("serialport");
        } catch (Exception | UnsatisfiedLinkError e) {
            // The class still finishes initializing after this warning, so a native method whose
            // library never loaded throws UnsatisfiedLinkError when it is first called, not here.
            System.err.println("WARNING: Could not load library!");
        }
    }

    public static native void Base64SendFile(String filetype, String Base64Code, String Id, String NodeId);

    /**
     * Like the other Set*Event methods below, this takes its listener as a plain Object, so the
     * compiler checks nothing about the type passed in; matching what the native side expects is
     * up to the caller.
     */
    public static native void SetImsEvent(Object MultiListener);

    public static native void SetImage(String UserNodeID, String dev_no);

    public static native void GetImage(String imagepath);

    public static native void GetShareImage(String imagepath);

    public static native void GetVersion(String Appkey);

    public static native void SetRecvAudio(int index, boolean recv);

    public static native void SetRecvVideo(int index, boolean recv);

    public static native void SetRecvVideoMode(int index, int ratio);

    /**
     * GetMCUAddr, GetMCUID and GetDomain return String references, while GetMCUPort and GetMCUType
     * return a primitive int, which can never be null.
     */
    public static native String GetMCUAddr();

    public static native int GetMCUPort();

    public static native String GetMCUID();

    public static native int GetMCUType();

    public static native String GetDomain();

    public static native void SetMmsEvent(Object MultiListener);

    public static native void SetRecEvent(Object MultiListener);

    public static native void SetMonEvent(Object MultiListener);

    public static native void SetSysEvent(Object MultiListener);

    /**
     * The port is passed as an int here, as in AddMcuAddr, whereas OpenAudioP2P and
     * OpenMediaReciever take ports as Strings.
     */
    public static native void Connect(String pstrMcuName, int iMcuPort);

    /**
     * Takes five Strings and then two booleans by position; because neighbouring parameters share
     * a type, swapped arguments still compile, so keep the order exactly as declared.
     */
    public static native void Login(String pstrUser, String pstrPwd, String vseridterminal, String vserid,
                                    String loginMcu, boolean DevType, boolean Confino);

    public static native void Logout(String pstrUser);

    public static native void SetActiveGroupID(String pstrGroupID);

    /**
     * Declared void despite its name, so no node id comes back from this call itself; the same
     * holds for GetTime.
     */
    public static native void GetNodeID();

    public static native void GetTime();

    /**
     * Both views are typed as Object, so any reference compiles here; their real type is checked
     * only on the native side, if at all.
     */
    public static native void Start(Object localView, Object remoteView, String pstrchannel, int bitType, boolean isSlave);

    public static native void Stop();

    public static native void Disconnect();

    /**
     * One of the few calls that returns a value directly; the int comes from native code, and the
     * context is passed as a plain Object.
     */
    public static native int AudioInit(Object context);

    /**
     * All nine arguments are Strings, ports included, so their order is the only guard against
     * mixing them up.
     */
    public static native void OpenAudioP2P(String confID, String urlIp, String urlPort, String ip, String port,
                                           String domain, String mcuid0, String domainaddress0, String destNodeID);

    public static native void CloseAudioP2P();

    public static native void AddGroup(String GroupName, int GroupIndex);

    public static native void ChangeGroupName(String GroupID, String GroupName);

    public static native void ChangeGroupIndex(String GroupID, int Index);

    public static native void RemoveGroup(String GroupID);

    public static native void AddPersonalRoom(String RoomName);

    public static native void DelPersonalRoom(String RoomID);

    public static native void RenamePersonalRoom(String Roommid, String RoomName);

    public static native void StartPersonalRoom(String Roommid);

    public static native void StopPersonalRoom(String Roommid);

    public static native void AddPersonalRoomMember(String Roommid, String mid, String UserName, int level);

    public static native void DelPersonalRoomMember(String Roommid, String mid);

    public static native void SetPersonalRoomMemberType(String Roommid, String mid, int durationtime);

    // get the members list of the room
    public static native void GetPersonalRoomMember(String Roommid, String lastmid);

    public static native void ApplyContact(String mid, String reason);

    public static native void AdmitContact(String mid, String reason);

    public static native void RemoveContact(String mid);

    public static native void GetContacts();

    public static native void ApplyMobileChannelControl();

    public static native void HandleApplyMobileChannelControl(String mid, boolean accept);

    public static native void ReleaseMobileChannelControl();

    public static native void InitRoomInfo(String Roommid, String DevName, String DevOS);

    public static native void GetPersonalRoom();

    public static native void GetPersonalRoomGroup(String lastroomid);

    public static native void GetRooms();

    public static native void ApplyJoinConf(String mid, String reason);

    public static native void SetVideoProtocol(String pstrVideoProto);

    public static native void SetAudioProtocol(String pstrAudioProto);

    public static native void EnterRoom(String mid, String pstrUser, String pstrConfino, String pstrPass, boolean IsShared);

    public static native void SaveConfVersionStream();

    public static native void SaveConfWindowStream(String Roommid, int ServerChannelNo, int LocalchannelNo, int Layout, boolean Sender);

    public static native void SaveConfTempletStream();

    public static native void SaveConfRoomInfoStream();

    /**
     * The chairman node id is an int here, although most other methods in this class pass node ids
     * as Strings.
     */
    public static native void SetTemplet(int chairmannodeid, int count, int layout, boolean combine, int combinetype);

    public static native void SetCurrentScreenID(String nodeid, int screenid, int count);

    public static native void PutClientMsg(String pstrMessageType, String pstrMessage, String nodeid);

    public static native void SendRoomMsg(String mid, String msg, boolean toAll);

    public static native void GetOnlineType(String nodestring);

    public static native void GetOnlineUserCount();

    public static native void ChangeContactGroup(String mid, String groupid);

    public static native void GetMobChannels();

    /**
     * The fourth argument, port, is a boolean here, not a String or an int as in the other calls
     * that take a port.
     */
    public static native void AdmitJoinConf(String mid, String ip, boolean admit, boolean port, String nodeid, String user, String pwd);

    public static native void ClearRoomInfo();

    public static native void ExitRoom(String mid, String nodeid, String user, boolean bReset);

    public static native void CloseMediaSender();

    public static native void CloseMediaReciever(int nChannleNo);

    /**
     * Width, height, frame rate and bit rate are plain ints, with no range check on the Java side
     * before they reach native code.
     */
    public static native void OpenMediaSender(boolean bEnable, int nWidth, int nHeight, int nFrameFPS, int nRateKbps);

    /**
     * Takes an int index followed by ten Strings; as with OpenAudioP2P, ports are given as text.
     */
    public static native void OpenMediaReciever(int index, String pstrIp, String uport, String vport, String nodeID, String ip,
                                                String urlIp, String urlPort, String domain, String domainaddress0, String mcuid0);

    public static native void SendResultToCaller(String mid, String nodeid, String result, String ip, String urlport, String vport);

    public static native void Reject(String mid, String nodeID, String strReason);

    public static native void StartCall(String mid, String nodeid);

    public static native void ResponseCall(String mid, String nodeid, boolean accept);

    public static native void HangupCall(String mid, String nodeid);

    public static native void SendCallBackResult(String nodeid, boolean result);

    /**
     * Nine Strings come first and the int type comes last; the leading comma on the second line is
     * only layout and does not change the signature.
     */
    public static native void StartCCBCall(String dmid, String nodeid, String businessnumber, String businessdepart, String businessdmid
            , String businessnodeid, String businesstitle, String callcenterid, String groupumid, int type);

    public static native void GetUserHeadImage(String strUserID);

    public static native void GetAllConsumerInfo();

    public static native void GetSystemMessages(String strUserID);

    public static native void SendOnlineMessage(String strUserID, String strMsgTyp, String strMsgTxt, String strTime);

    public static native void SendOfflineMessage(String strUserID, String strNodeID, String strMsgText);

    public static native void GetOfflineMessages();

    /**
     * Eleven positional Strings, so a misplaced field compiles silently.
     */
    public static native void SendIDText(String vseridterminal, String strSerial, String strNameC, String strNameE,
                                         String strCertType, String strCertNumber, String strExpDate, String strCity, String strModel, String strSupported,
                                         String strReserved);

    public static native void SendIDImg(String vseridterminal, String strNodeName, String strNamePY, String strDepart, String strRoomName, String strData);

    public static native void OpenIDIdentify(String strSerialPort);

    public static native void ConfirmIDMsg(String vseridterminal, boolean confirmed);

    public static native void StartWaitingComment2Server(String CallToUserMainId);

    public static native void EndComment(String CallToUserMainId);

    public static native void GetMyInfo();

    public static native void GetMyPriv();

    public static native void GetMonDevCount(String strGroupMid);

    public static native void GetMonDevInfo(String strDevUid);

    public static native void GetMonChlInfo(String strChlUid);

    public static native void GetMonGroupInfo(String strGroupMid);

    /**
     * Returns an int from native code, while GetMcuList and the other list calls are void.
     */
    public static native int AddMcuAddr(String strMCUAddr, int nPort);

    public static native void GetMcuList(String strMcuId);

    public static native void CloseFile(String filetype, int channel);

    public static native void MeetingRecord(String userid, String devid, String strOp);

    /**
     * Twelve positional Strings, with the server and MCU ports passed as text.
     */
    public static native void StartConfAVRec(String confId, String nodeId, String userId, String userName, String recServerIp,
                                             String recServerPort, String recPath, String mcuId, String mcuAddr, String mcuPort,
                                             String domain, String extra);

    public static native void GetSerialServerIP(String serialID);

    public static native void SetSerialServerIP(String serialID, String serialAddr, String socketPort);

    public static native void RestartOK(String serialID, int timeOut);

    public static native void GetAD(String adxml);

    public static native void GetADXML(String eventkey1);

    public static native void GetGroups();

    public static native void GetContact(String uid);

    public static native void GetContactInfo(String id);

    /**
     * Six Strings come first, then three ints, in the order declared.
     */
    public static native void SearchContact(String DevType, String DevName, String Datetime, String List, String Srvid2, String Watermark, int X, int Y, int Z);


    public static native void GetAVSet(String GroupUid, String VSerId, int MuteFlag, boolean IsLock);

    /**
     * The member and sub-live lists are passed as Java int arrays, while GetAVSet takes only
     * scalar values.
     */
    public static native void SetAVSet(String GroupUid, String MainMemberUid, int TemplaterID, int[] MemberNodes, int[] SubLive, boolean IsLock);

    public static native void GetCallDepartsItems(String PDepartid);

    public static native void CCCard(String values, int VSerId, int CallCenterId);

    public static native void BCCard(String BusinessUid, int DepartId, int BusinessId, int CardStatus, int ContactUid, String CardName);

    public static native void GetBusinessInfo(String recid, String newbusid, String nodename, boolean IsDayRec);

    public static native void GetCallCenterServiceItem();

    public static native void ApplyCallCenter(String CardId, String RecId, String LvNodeId, boolean IsSmaller);

    public static native void CancelCallCenter(String RecId, String LvNodeId, String LvUid);

    public static native void GetQueueWaitTime(String RecId);

    public static native void SetCallService(String RecId, String LvNodeId, String Uids, String LvNodeids);

    public static native void SetServiceStatus(String ServiceId, String ConsumerId, int ServiceFlag, int StarNum, int Score);

    public static native void JudgeService(String JudgeId, String ServiceId, int ManyMan, int Sign);

    public static native void GetUpdateResource(String ResId);

    public static native void GetWebHttpPort();

    public static native void UpdateResourceFinish(String ResId);

    public static native void StartMcuTest();

    public static native void StopMcuTest();

    /**
     * Unlike the Set*Event methods, this listener parameter is typed, so only a McuTest can be
     * passed.
     */
    public static native void OpenMcuTest(McuTest McuTestListener);

    public static native void CloseMcuTest();

    public static native void GetOrgs();//Get all organization info

    public static native void GetOrgDepartItems(String OrgId, String AcdId);

    public static native void GetBusinessOffLine(String RecId, String BusinessId, int Timer);

    public static native void GetSvrList();

    public static native void StartHandle(int type);

    public static native void StopHandle(int type);

    public static native void Handle(int type, boolean engineer);

    public static native void OpenScrnSender(boolean avcsender, int avcchannel);

    public static native void CloseScrnSender();

    public static native void SetUseMcu(boolean useMcu);

    public static native void Invite(String ifvideo, String phone, boolean Islocal, int priority);

    public static native void StartConfRecord(String UserNodeId, String recagent, String serverCapbility);

    public static native void StopConfRecord(String UserNodeId, String recagent);

    public static native void OpenDevChan(boolean cloud, int capCount, int chnNum, int devType, int flag);

    public static native void CloseDevChan();

    public static native void SetCardName(int chnNum, String path);

    public static native void SetCard(int cardNum, int card);

    /**
     * The mute argument is a long, while other flags in this class are int or boolean.
     */
    public static native void SetCardAudioItem(int bcasti, long mute);

    public static native void GetCardList();

    public static native void FeedBackSender(boolean ifopen, int maxbps, int qbps, int flag, int upbps);

    public static native void SetFullScreen(String UserNodeId, int Mute, int pdx, int pdy, boolean pfull);

    public static native void SetStates(String CurState, String NextState);

    public static native void SendData(String cartype, String cmd, String comid);

    public static native void SendUserData(String type, String data);

    /**
     * Takes the state as a String; it is unrelated to OrderBean.setStatus, which stores an int.
     */
    public static native void SetStatus(String state);

    public static native void DevLogin(String usrid, String usrno, String usrpwd, String godev);

    public static native void DevLogout();

    public static native void DevOnline(String usrid, String usrno, String usrpwd, String godev, String road_addr_node);

    public static native void DevOffline(String mid);

    public static native void DragWindow(int from, int to, int in, int out);

    public static native void SetTr1Info(String usrname, String usrno, String usrpwd, String strIP);

    public static native void FeedBackReciever();

    public static native void Kickout(String mid);

    /**
     * Start3GC takes no arguments, while Stop3GC needs the node id.
     */
    public static native void Start3GC();

    public static native void Stop3GC(String nodeid);

    public static native void SearchDevInfo(String IpAddr, String LocalIp);

    public static native void Dispose(String CallNo, String DepNo, String Ivr, String mCallCardInfo);
}
