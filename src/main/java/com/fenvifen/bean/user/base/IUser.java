/*
 * Keeps one signed-in user's session on top of the native AvcComm layer: device login and online
 * state, a single call at a time, and the talk room that call enters. An outgoing call
 * (onStartCall) or an incoming one (onCallRequest) sets isMakeCall, bumps callIdNo, builds
 * callInfor and marks the user busy. onRoomEnter then creates talkRoom and switches to TALKING,
 * and later room, group, card and member events are passed to talkRoom only while it exists.
 * Ending goes through onExitCall into the subclass's exitCall, and setTalkCallBackExitSuccess
 * closes the call, frees isMakeCall and sets the status back to online. lock guards call start,
 * request and exit, callLock guards room entry and group updates, and timerLock guards the
 * delayed-exit timer. Subclasses choose isCustom, which decides whether exit completion waits for
 * a room-exit event.
 */
package com.fenvifen.bean.user.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Surface;

import com.fenvifen.base.AvcCore;
import com.fenvifen.bean.CallInfor;
import com.fenvifen.bean.CardItem;
import com.fenvifen.bean.GroupMember;
import com.fenvifen.bean.RoomGroup;
import com.fenvifen.bean.TalkRoom;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.callback.CallbackDevice;
import com.fenvifen.callback.CallbackLogin;
import com.fenvifen.callback.CallbackP2PTalk;
import com.fenvifen.constant.CallState;
import com.fenvifen.constant.CodeType;
import com.fenvifen.constant.DeviceState;
import com.fenvifen.jni.AvcComm;
import com.fenvifen.utils.AvcLog;
import com.fenvifen.utils.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class IUser {
	final String TAG = "IUser";
	
	protected AvcCore core;
	protected Context context;
	protected String userIdForDomain;
	protected String headUrl = "";
	
	protected String userId;
	protected String userName;
	protected String pwd;
	
	protected CallbackLogin callbackLogin;
	protected CallbackP2PTalk callbackP2PTalk;
	private CallbackDevice callbackDevice;
	
	private String deviceId;
	private String devicePwd;
	private String deviceName;
	/**
	 * Starts as not logged in; this state and deviceErrCode are replayed to any device callback
	 * set later, so a late listener still learns the last result.
	 */
	private DeviceState deviceState = DeviceState.DEV_STATUS_UNLOGIN;
	private int deviceErrCode = 0;
	
	/**
	 * onRoomExitSuccess ignores any exit notification whose tag equals this value.
	 */
	protected final String EXIT_EXCEPTION = "6";
	protected UserInfo requestUser;
	protected boolean connect = false;
	protected String domain;
	
	/**
	 * Raised on every call start, incoming request and exit. For example, starting a call makes it
	 * 1 and callInfor also gets 1, and onExitCall makes it 2, so a late event still carrying 1
	 * fails validateCallId.
	 */
	protected int callIdNo = 0;
	/**
	 * True from call start or accepted request until setTalkCallBackExitSuccess; while set, a
	 * second outgoing call is refused and a second incoming request is rejected.
	 */
	protected boolean isMakeCall = false;
	protected CallState callState;
	protected CallInfor callInfor;
	protected String serialServerIP;
	protected String callCenterNodeID;
	protected TalkRoom talkRoom;
	/**
	 * lock serialises call start, request and exit; callLock serialises room entry and group
	 * updates; timerLock guards exitTalkTimer only.
	 */
	protected Lock lock = new ReentrantLock();
	protected Object callLock = new Object();	
	protected Object timerLock = new Object();
	private Timer exitTalkTimer;
	
	public IUser(AvcCore core, Context context,String userId,String userIdForDomain, String userName,String pwd) {
		super();
		AvcLog.printI(TAG,"IUser","create abstract IUser");
		this.core = core;
		this.context = context;
		this.userId = userId;
		this.userIdForDomain = userIdForDomain;
		this.userName = userName;
		this.pwd = pwd;
		
		// The constructor registers the user online and fetches the domain once; that domain is
		// later appended to the device id in setDeviceOnline.
		AvcComm.SetStatus("online");
		String version = CommonUtil.getVersion(context);
		AvcComm.GetVersion(version);
		this.domain =AvcComm.GetDomain();
		AvcComm.GetUserHeadImage(userIdForDomain);
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public abstract void setCallCenterNodeID(String callCenterNodeID);
	public void setCallbackLogin(CallbackLogin callbackLogin) {
		this.callbackLogin = callbackLogin;
		AvcLog.printI(TAG,"setCallbackLogin","callbackLogin:"+callbackLogin);
	}
	public void setCallbackDevice(CallbackDevice callbackDevice) {
		this.callbackDevice = callbackDevice;
		// Reports the current device state right away so the new listener does not wait for the
		// next change.
		if(callbackDevice!=null){
			callbackDevice.OnDeviceState(this.deviceState, deviceErrCode);
		}
		
		AvcLog.printI(TAG,"setCallbackDevice","callbackDevice:"+callbackDevice);
	}
	public void setCallbackP2PTalk(CallbackP2PTalk callback) {
		this.callbackP2PTalk = callback;
	}
	public boolean isConnect() {
		return connect;
	}
	public void setConnect(boolean connect) {
		this.connect = connect;
	}
	
	//-----------------------------Device---------------------------------------
	@SuppressLint("NewApi")
	public void onDeviceLogin(String deviceID,String devicePwd,String devicename){
		String androidID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		
		this.deviceId = deviceID;
		this.devicePwd = devicePwd;
		this.deviceName = devicename;
		// The device is logged out and set offline before logging in again, so any earlier device
		// session is dropped first.
		AvcComm.DevLogout();
		AvcComm.DevOffline(deviceID);
		AvcComm.DevLogin(deviceID, devicePwd, devicename, androidID);
		AvcLog.printI(TAG,"onDeviceLogin","deviceId:"+deviceID+",deviceName:"+devicename+",androidID:"+androidID);

	}
	@SuppressLint("NewApi")
	public void setDeviceLoginState(int errCode){
		AvcLog.printI(TAG,"onDeviceLogin",deviceState+":"+errCode);
		this.deviceErrCode = errCode;
		// Only errCode 0 counts as success; every other value, including negative ones, is stored
		// as a login failure.
		switch (errCode) {
		case 0:{
			this.deviceState = DeviceState.DEV_STATUS_LOGIN_SUCCESS;
			
			String androidID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// Going online reuses the id, password and name stored by onDeviceLogin, so that call
			// must come first or nulls are sent.
			AvcComm.DevOnline(this.deviceId, this.devicePwd, this.deviceName,androidID, this.userId);
		}
			break;
		default:
			this.deviceState = DeviceState.DEV_STATUS_LOGIN_FAILED;
			break;
		}
		if(callbackDevice!=null){
			callbackDevice.OnDeviceState(this.deviceState, errCode);
		}
	}
	public void setDeviceOnline(int errCode){
		AvcLog.printI(TAG,"onDeviceOnline",deviceState+":"+errCode);
		this.deviceErrCode = errCode;
		switch (errCode) {
		case 0:{
			this.deviceState = DeviceState.DEV_STATUS_ONLINE_SUCCESS;
			String deviceID = this.deviceId;
			// The device id is qualified with the domain when it is not blank, for example "cam1"
			// with domain "d1" becomes "cam1@d1"; a null or whitespace domain leaves the bare id.
			if(domain!=null&&domain.trim().length()>0){
				deviceID+="@"+domain;
			}
			AvcComm.GetSerialServerIP(deviceID);
		}
			break;
		default:
			this.deviceState = DeviceState.DEV_STATUS_ONLINE_FAILED;
			break;
		}
		if(callbackDevice!=null){
			callbackDevice.OnDeviceState(this.deviceState, errCode);
		}
	}
	public DeviceState getDeviceState(){
		return this.deviceState;
	}
	
	//-------------------------------------------------------------------------
	
	protected boolean validateCallId(int callId)
	{
		// Valid only when the given id, the current counter and callInfor's id all agree; a
		// mismatch is reported as exception -30. callInfor must be non-null here.
		boolean result = false;
		int callInforCallId = callInfor.getCallId();
		if (callId == callIdNo && callIdNo == callInforCallId)
		{
			result = true;
		}else
		{
			setTalkCallBackException(-30, false);
		}
		
		return result;
	}
	
	public void sendRemoteViewSize()
	{
		// Sent only while waiting for an answer or talking. Rotation 0 or 180 gives the flag true,
		// otherwise false, so the peer receives "width_height_flag" with command type "VGA".
		if (callState != null && (callState == CallState.WATING_ANSWER || callState == CallState.TALKING) && callInfor != null)
		{
			String p2pNodeId = callInfor.getP2pNodeId();
			boolean isNoraml = true;
			if (core.getMobRotation() == Surface.ROTATION_0 || core.getMobRotation() == Surface.ROTATION_180)
			{
				isNoraml = true;
			}else
			{
				isNoraml = false;
			}
			AvcComm.SendData(p2pNodeId, AvcCore.WIDTH_CAMERA+"_"+AvcCore.HEIGHT_CAMERA+"_"+isNoraml, "VGA");
			AvcLog.printI(TAG,"sendRemoteViewSize",AvcCore.WIDTH_CAMERA+"_"+AvcCore.HEIGHT_CAMERA+"_"+isNoraml);
		}
	}
	
	public void sendSerialServerIP(String serialServerIP){
		// Does nothing unless a talk room exists and callInfor is set; the IP goes to the call's
		// peer node and user.
		if (talkRoom != null && serialServerIP != null && callInfor != null){
			String serverNodeId = callInfor.getP2pNodeId();
			String serverId = callInfor.getP2pUserId();
			AvcComm.SetSerialServerIP(serverNodeId, serverId, serialServerIP);
			AvcLog.printI(TAG,"sendSerialServerIP","serialServerIP:"+serialServerIP+",serverId:"+serverId);
		}
	}
	
	public void onImSendMessage(String cmdType,String userData){
		AvcLog.printI(TAG,"onImSendMessage","cmdType:"+cmdType+",userData:"+userData+",callState:"+callState);
		// Messages tied to the current call are sent only while TALKING, to the peer node held in
		// callInfor.
		if(callState !=null&& callState == CallState.TALKING){
			String nodeID = callInfor.getP2pNodeId();
			AvcComm.SendData(nodeID, userData, cmdType);
		}
	}
	public void onImSendMessage(UserInfo clientUser,String cmdType,String userData){
		AvcLog.printI(TAG,"onImSendMessage","userInfo:"+clientUser.getUserID()+",userData:"+userData);
		// This overload sends to the given user's node whatever the call state.
		AvcComm.SendData(clientUser.getNodeID(), userData, cmdType);
	}
	
	public void onImReceiveMessage(String userCmd,String userData){
		if(this.callbackP2PTalk!=null){
			AvcLog.printI(TAG,"onImReceiveMessage","(P2P)userCmd:"+userCmd+",userData:"+userData);
			callbackP2PTalk.OnImReceiveMessage(userCmd, userData);
		}
	}

	public void onStartCall(UserInfo callee,CallbackP2PTalk callback) {
		// The callback is stored before any check, so rejections from the checks below reach this
		// new callback. Checks run in order: network, connection, then whether a call is already
		// active.
		this.callbackP2PTalk = callback;
		lock.lock();
		try
		{
			if(CommonUtil.isNetConnected(context))
			{
				if(connect)
				{
					if (!isMakeCall)
					{
						isMakeCall = true;
						callIdNo++;
						// State, callInfor and requestUser are all set before the native call
						// starts, so answer events arriving at once find them in place.
						callState = CallState.WATING_ANSWER;
						String calleeUserId = callee.getUserID();
						String calleeUserName = callee.getUserName();
						String calleeNodeId = callee.getNodeID();
						String headUrlCallee = callee.getUserHeadUrl();
						callInfor = new CallInfor(userIdForDomain, callIdNo, calleeUserId, calleeNodeId, calleeUserName, headUrlCallee, false);
						requestUser = callee;
						
						setUserStatus("busy");
						
						AvcComm.StartCCBCall(calleeUserId, calleeNodeId, this.userName, "", userIdForDomain, "", "", "false", this.headUrl, 10000);
					}else
					{
						setTalkCallBackException(CodeType.EX_REPEAT_CALL, false);
					}
				}else
				{
					setTalkCallBackException(CodeType.EX_STATE_MCU, false);
				}
			}else
			{
				setTalkCallBackException(CodeType.EX_NO_NETWORK, false);
			}
		} finally
		{
			lock.unlock();
		}
	}
	
	public void onCallRequest(UserInfo callRequestUser) {
		lock.lock();
		try
		{
			String callerUserId = callRequestUser.getUserID();
			String callerUserName = callRequestUser.getUserName();
			String businessId = callRequestUser.getBusinessID();
			String businessName = callRequestUser.getBusinessName();
			String callerNodeId = callRequestUser.getNodeID();
			String headUrlCaller = callRequestUser.getUserHeadUrl();
			AvcLog.printI(TAG,"onCallRequest","userid:"+callerUserId+",userName:"+callerUserName+",businessId:"+businessId+",businessName:"+businessName);
			// The request is rejected if any call is active, whether outgoing or incoming.
			if (isMakeCall)
			{// a call already exists, reject this request
				AvcComm.ResponseCall(callerUserId, callerNodeId, false);
				AvcLog.printW(TAG,"onCallRequest","error callrequest userid:"+callerUserId+", exist one callRequest");
			}else
			{
				// The request is accepted and the call slot is taken here; core.doCallRequest then
				// passes the request on, and the reply is sent later through onCallResponse.
				isMakeCall = true;
				this.requestUser = callRequestUser;
				callIdNo++;
				callState = CallState.CALL_REQUEST;
				callInfor = new CallInfor(userIdForDomain, callIdNo, callerUserId, callerNodeId, callerUserName, headUrlCaller, true);
				setUserStatus("busy");
				core.doCallRequest(callRequestUser);
			}
		} finally
		{
			lock.unlock();
		}
	}
	
	public boolean onCallResponse(boolean isAgree) {
		boolean result = false;
		AvcLog.printI(TAG,"onCallResponse","isAgree:"+isAgree+",customUser:"+this.requestUser);
		// Without a stored requestUser there is no one to answer, so an error is reported instead.
		if (this.requestUser == null)
		{
			setTalkCallBackException(CodeType.EX_CALL_REQUEST_ERROR, false);
		}else
		{
			String destUserId = this.requestUser.getUserID();
			String destNodeId = this.requestUser.getNodeID();
			// Only the answer is sent; isMakeCall and callState stay as they are even when the
			// call is refused.
			AvcComm.ResponseCall(destUserId, destNodeId, isAgree);
			result = true;
		}
		return result;
	}
	public void onCallHangup(String destNodeID){
		AvcLog.printI(TAG,"onCallHangup","nodeId:"+destNodeID+",customUser:"+this.requestUser);
		if (callInfor != null){
			boolean isCallIn = callInfor.isCallIn();
			// For an incoming call the caller's node from requestUser is compared with trimmed
			// whitespace; for an outgoing call the peer node in callInfor must match exactly.
			// Either match ends the call as hung up by the other side.
			if (isCallIn){
				if (this.requestUser != null){
					String userNodeID = this.requestUser.getNodeID();
					if (userNodeID.trim().equals(destNodeID.trim())){
						onExitCall(CodeType.CALL_HANGUP_OTHER);
					}
				}
			}else{
				String p2pNodeId = callInfor.getP2pNodeId();
				if (p2pNodeId.equals(destNodeID)){
					onExitCall(CodeType.CALL_HANGUP_OTHER);
				}
			}
		}
	}
	public abstract void onP2PAnswer(String userId, String nodeId, boolean isAgree);
	
	
	private void startExitTimer(final int code){
		AvcLog.printI(TAG,"startExitTimer","code:"+code);
		// Any earlier timer is cancelled first so only one delayed exit is pending.
		stopExitTimer();
		synchronized (timerLock)
		{
			exitTalkTimer = new Timer();
			TimerTask exitTimerTask = new TimerTask()
			{
				
				@Override
				public void run()
				{
					onRoomExitSuccess(code, "delay");
				}
			};
			// After 30 seconds, then every second, the task calls onRoomExitSuccess with tag
			// "delay". Only custom users start this timer, and for them onRoomExitSuccess stops
			// it, so in practice it fires once.
			exitTalkTimer.schedule(exitTimerTask, 30*1000, 1*1000);
		}
	}
	
	private void stopExitTimer(){
		synchronized (timerLock)
		{
			if(exitTalkTimer!=null){
				AvcLog.printI(TAG,"stopExitTimer","");
				exitTalkTimer.cancel();
				exitTalkTimer = null;
			}
		}
	}
	
	protected void talking(){
		callState = CallState.TALKING;
		// Marks the call as talking and the user status as "meeting".
		setUserStatus("meeting");
	}
	
	public abstract boolean isCustom();
	protected abstract void setUserStatus(String userStatus);

	protected boolean validateTalkBean(){
		boolean result = false;
		if (talkRoom != null){
			result = true;	
		}else{
			setTalkCallBackException(CodeType.EX_CALL_NULL_TALKBEAN_, false);
		}		
		return result;
	}
	
	public void onRoomEnter(int errCode, String roomId, String roomName, String domain,String roomKey){
		boolean isInviteUser = true;
		synchronized (callLock){
			AvcLog.printI(TAG,"OnRoomEnter","errCode:"+errCode+",roomID:"+roomId+",roomName:"+roomName+",doMain:"+domain);
			if(errCode==0){
				this.callInfor.setEnterRoom(true);
				// Custom users enter the room as non-inviting; others as inviting.
				if(isCustom()){
					isInviteUser = false;
				}
				// On success the room is built first, then OnP2P is reported and the sender is
				// opened, so talkRoom exists before anyone uses it. A nonzero errCode is reported
				// as an MCU code.
				createTalkRoom(roomId, roomName, domain,roomKey,isInviteUser);
				onP2P();
				this.talkRoom.openSender();
			}else{
				setTalkCallBackException(errCode, true);
			}
		}
	}
	
	public void onP2P(){
		AvcLog.printI(TAG,"onP2P","");
		if(callbackP2PTalk!=null){
			callbackP2PTalk.OnP2P();
		}
	}
	
	protected void createTalkRoom(String roomId, String roomName, String domain,String roomKey, boolean isInviteUser) {
		this.talkRoom = new TalkRoom(userIdForDomain,isInviteUser);
		this.talkRoom.setRoomID(roomId);
		this.talkRoom.setRoomName(roomName);
		this.talkRoom.setDoMain(domain);
		// The room key is stored as the room's active group id.
		this.talkRoom.setActiveGrpID(roomKey);
		// talking() must run before sendRemoteViewSize, whose state check needs TALKING or
		// WATING_ANSWER.
		talking();
		sendRemoteViewSize();
		AvcLog.printD(TAG,"OnRoomEnter","create TalkRoom success");
	}
	
	public void setRoomGroup(RoomGroup roomGroup)
	{
		synchronized (callLock)
		{
			AvcLog.printI(TAG,"setRoomGroup",roomGroup.getGarentID());
			
			if (this.validateTalkBean())
			{
				talkRoom.setRoomGroup(roomGroup);
			}
		}
	}
	
	public void addGroupMember(GroupMember groupMember)
	{
		synchronized (callLock)
		{
			if (this.validateTalkBean())
			{
				int status = groupMember.getStatus();
				String serverId = groupMember.getMemID();
				String serverNodeId = groupMember.getNodeID();
				String serverName = groupMember.getMemName();
				AvcLog.printI(TAG,"addGroupMember","status:"+status+",serverId:"+serverId+",serverNodeId:"+serverNodeId+",serverName:"+serverName);
				// A member with status 1 becomes the call's server in callInfor; when callInfor
				// reports the server changed, the subclass adds it and the room is told. Every
				// member is then added to the room whatever its status.
				if (status == 1) 
				{
					callInfor.setServer(serverId, serverNodeId, serverName);
					if (callInfor.isUpdateServer()) {
						addMember(groupMember);
						talkRoom.onUpdateServer();
					}
				}
				talkRoom.addGroupMember(groupMember);
			}
		}
	}
	
	protected abstract void addMember(GroupMember groupMember);
	
	public void addCardItem(CardItem card){
		if (validateTalkBean()) {
			talkRoom.addCardItem(card);
		}
	}
	
	public void updateCardItem(CardItem cardBC)
	{
		if (this.validateTalkBean()) {
			talkRoom.updateCardItem(cardBC);
		}
	}
	
	public void onServerPauseOrRever(String userId, boolean isStop)
	{
		if (this.validateTalkBean()) {
			AvcLog.printI(TAG,"onServerPauseOrRever","userId:"+userId+",isStop:"+isStop);
			
			String serverId = callInfor.getP2pUserId();
			// Pause or resume is accepted only from the call's current server user; any other
			// sender is reported as an error.
			if (serverId.equals(userId)) {
				onPauseOrRever(isStop);
				talkRoom.onServerPauseOrRever(isStop);
			} else {
				setTalkCallBackException(CodeType.ERROR_CALL_USER_PAUSE_OR_REVER_, false);
			}
		}

	}
	
	protected abstract void 	onPauseOrRever(boolean isStop);
	
	public void onRoomMemStatus(final String gID,final String memID, final int status) {
		boolean result = false;
		if (talkRoom != null) {
			result = true;
		}
		if (result) {
			AvcLog.printI(TAG,"onRoomMemStatus","gID:"+gID+",memID:"+memID+",status:"+status);
			// Status 0 removes the member from the room; if that member is the call's server, the
			// call ends as a normal server exit.
			if (status == 0) {
				talkRoom.onClearMem(memID);				
				String serverId = callInfor.getP2pUserId();
				if (serverId.equals(memID)) {
					onExitCall(CodeType.EXIT_CALL_SERVER_NOMAL);
				}
			}
		}
	}

	public void onImUserStatus(String nodeID,String userID, String status) {
		// While a call is active, an "offline" status from the call's server ends the call; other
		// users and other statuses are ignored.
		if(isMakeCall&&callInfor!=null&&status!=null&&userID!=null){
			String serverId =this.callInfor.getP2pUserId();
			if(serverId!=null&&serverId.equals(userID)){
				AvcLog.printI(TAG,"onImUserStatus","userId:"+userID+",status:"+status);
				if(status.equals("offline")){
					onExitCall(CodeType.EXIT_CALL_SERVER_OFFLINE);
				}
			}
		}
	}
	
	protected void exitTalking(int codeType)
	{
		if (talkRoom != null)
		{
			AvcLog.printI(TAG,"exitTalking","codeType:"+codeType);
			boolean exitGroup = true;
			// On EXIT_MEETING_SUCCESS the room is left without leaving the group; every other code
			// leaves the group as well.
			if (codeType == CodeType.EXIT_MEETING_SUCCESS)
			{
				exitGroup = false;
			}
			try
			{
				talkRoom.onExitRoom(exitGroup);
			} catch (Exception e)
			{
				// A failure while leaving the room is only printed, so exit time and callbacks
				// still follow.
				e.printStackTrace();
			}
			if(callInfor!=null)
			{
				callInfor.setExitRoomTime(System.currentTimeMillis());
			}
			// map internal exit codes to the codes reported to the callback
			if (codeType == CodeType.EXIT_MEETING_SUCCESS)
			{
				codeType = CodeType.EXIT_HANGUP_OTHER;
			} else if (codeType == CodeType.EXIT_CALL_SERVER_NOMAL)
			{
				codeType = CodeType.EXIT_HANGUP_OTHER;
			} else if (codeType == CodeType.EXIT_CALL)
			{
				codeType = CodeType.EXIT_HANGUP_MY;
			}
			setTalkCallBackExit(codeType);
			// Custom users wait for onRoomExitSuccess, or the 30-second timer, before completion
			// is reported; others complete at once.
			if (isCustom())
			{
				startExitTimer(codeType);
			} else
			{
				setTalkCallBackExitSuccess();
			}
		}
	}
	
	public void onRoomExitSuccess(int code, String tag){
		AvcLog.printI(TAG,"onRoomExitSuccess","tag:"+tag);
		// A null tag counts as a normal exit. Non-custom users start a full exit from here, while
		// custom users end the wait begun in exitTalking.
		if (tag == null || !tag.equals(EXIT_EXCEPTION))
		{
			if (!isCustom()){
				onExitCall(CodeType.EXIT_MEETING_SUCCESS);
			}else{
				stopExitTimer();
				setTalkCallBackExitSuccess();
			}
		}
	}
	
	public void onExitCall(int codeType){
		lock.lock();
		try {
			// The counter is raised first so that stale events of this call fail validateCallId;
			// the subclass exitCall runs before callState and talkRoom are cleared, so it can
			// still read them. callInfor is kept.
			callIdNo++;
			AvcLog.printI(TAG,"onExitCall","callState:"+callState+",codeType:"+codeType);
			exitCall(codeType);
			callState = null;
			talkRoom = null;
			core.clearCallInfo();
		} finally {
			lock.unlock();
		}
	}
	
	public abstract void exitCall(int codeType);
	
	public void setTalkCallBackException(int code, boolean isMcuCode)
	{
		AvcLog.printI(TAG,"setTalkCallBackException","codeType:"+code+",isMcuCode:"+isMcuCode);
		if (callbackP2PTalk != null)
		{
			// Only reports the code and whether it came from the MCU; call state is not changed.
			callbackP2PTalk.OnException(code, isMcuCode);
		}
	}
	
	public void setTalkCallBackExit(int codeType)
	{
		AvcLog.printI(TAG,"setTalkCallBackExit","codeType:"+codeType);
		if (callbackP2PTalk != null)
		{
			callbackP2PTalk.OnExitWaiting(codeType);
		}
	}
	
	public void setTalkCallBackExitSuccess()
	{
		if (callbackP2PTalk != null)
		{
			callbackP2PTalk.OnExitSuccess();
			// The callback is dropped after OnExitSuccess so later events of this call are not
			// delivered; clearing isMakeCall lets the next call start.
			callbackP2PTalk = null;
			AvcLog.printI(TAG,"setTalkCallBackExitSuccess","---------------->");
		}
		isMakeCall = false;
		setUserStatus("online");
	}
	
	public void onDestroy(){
		// The exit timer is stopped before teardown so it cannot fire on the cleared state; the
		// subclass clears its own data last.
		stopExitTimer();
		AvcComm.Logout(userIdForDomain);
		callState = null;
		callInfor = null;
		talkRoom = null;
		requestUser=null;
		callbackLogin = null;
		callbackDevice = null;
		context = null;
		onClearData();
	}
	protected abstract void onClearData();
	public void onChangeAudio(boolean bisAudio) {
		// Ignored when no talk room exists.
		if (talkRoom != null) {
			talkRoom.setModel(bisAudio);
		}
	}
}
