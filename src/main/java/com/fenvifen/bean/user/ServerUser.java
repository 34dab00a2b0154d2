/*
 * Represents the serving side of a session: it reports its presence to a call-center node and
 * keeps a de-duplicated list of customer entries. The constructor asks the native layer for all
 * consumer info. Entries then arrive one at a time through addCustomItem, and addCustomItemEnd
 * hands the collected list to the login callback, after which onImUserStatus updates single
 * entries. Each presence change goes through sendStatusToCallCenter, which sends the new state,
 * the previous state and the seconds spent in the previous one. Call handling (answers, hang-up,
 * room invites) works on call state inherited from IUser.
 */
package com.fenvifen.bean.user;

import android.content.Context;

import com.fenvifen.base.AvcCore;
import com.fenvifen.bean.GroupMember;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.bean.user.base.IUser;
import com.fenvifen.constant.CallState;
import com.fenvifen.constant.CodeType;
import com.fenvifen.constant.ServerState;
import com.fenvifen.jni.AvcComm;
import com.fenvifen.utils.AvcLog;

import java.util.ArrayList;
import java.util.List;

public class ServerUser extends IUser {

	final String TAG = this.getClass().getSimpleName();				
	/**
	 * Current status and the wall-clock time of its last change; each report to the call center
	 * reads and then overwrites both.
	 */
	private int serverStatus = ServerState.STATUS_TELLER_ONLINE.ordinal();
	private long serverStatusTimes = 0;
	/**
	 * Guards customList, which is filled, handed out and updated from separate callbacks.
	 */
	private Object customLock = new Object();
	private List<UserInfo> customList = new ArrayList<UserInfo>();

	public ServerUser(AvcCore core,Context context,
			String userId,String userIdForDomain,
			String userName,String pwd) {
		super(core,context,userId,userIdForDomain,userName,pwd);
		AvcComm.GetAllConsumerInfo();
		AvcLog.printI(TAG,"","create ServerUser success");
	}
	
	private void sendStatusToCallCenter(int cur) {
		
		int last = serverStatus;
		long lastTimes = serverStatusTimes;
		serverStatus = cur;
		serverStatusTimes = System.currentTimeMillis();
		
		// Whole seconds spent in the previous status, truncated: a change at 10,000 ms after one
		// at 4,500 ms gives 5.
		int timecout = (int)((serverStatusTimes - lastTimes) / 1000);
		
		AvcComm.SetServiceStatus(callCenterNodeID, "", serverStatus, last, timecout);
	}
	
	public void onRoomInvite(String inviter,
			String roomID,
			String groupID,
			String password,
			String roomDoamin,
			boolean presider) {
		AvcLog.printI(TAG,"onRoomInvite","inviter:" + inviter + "roomID:" + roomID);
		//服务进会
		AvcComm.EnterRoom(roomDoamin, roomID, password, groupID,presider);
		// Marked as talking as soon as room entry is requested, without waiting for any
		// confirmation.
		callState = CallState.TALKING;
	}

	public void addCustomItem(UserInfo userInfo) {
		synchronized(customLock)
		{
			if(userInfo == null) return;
			AvcLog.printI(TAG,"addCustomItem",""
					+ ",userID:" + userInfo.getUserID() 
					+ ",status:" + userInfo.getUserStatus());
			boolean isExistUser = false;
			String userID = userInfo.getUserID();
			for(UserInfo temp : customList)
			{
				String tempUserID = temp.getUserID();
				// An entry with a null userID never matches, so each such entry is appended.
				if(userID != null && userID.equals(tempUserID))
				{
					isExistUser = true;
					break;
				}
			}
			if(!isExistUser) {
				customList.add(userInfo);
			}
		}
	}

	public void addCustomItemEnd() {
		synchronized(customLock)
		{
			if(callbackLogin != null){
				AvcLog.printI(TAG,"OnGetAllUserInfoEnd","size:" + customList.size());
				// The callback receives the same list object that later addCustomItem and
				// onImUserStatus calls keep changing.
				callbackLogin.OnGetCustomList(customList);
			}
		}
	}
	
	@Override
	public void onImUserStatus(String nodeID,String userId,
			String status) {
		synchronized(customLock)
		{
			for(UserInfo u : customList)
			{
				// Only the first entry with this userID is updated and reported; the base class is
				// told in every case after the lock is released.
				if(u.getUserID() == null || !u.getUserID().equals(userId)) continue;
				u.setUserStatus(status);
				u.setNodeID(nodeID);
				if(callbackLogin != null) 
				{
					callbackLogin.OnUpdateCustom(u);
				}
				break;
			}
		}
		super.onImUserStatus(nodeID, userId, status);
	}

	@Override
	public boolean isCustom() {
		return false;
	}

	@Override
	protected void addMember(GroupMember groupMember) {
	}

	@Override
	public void setCallCenterNodeID(String nodeID) {
		callCenterNodeID = nodeID;
		AvcLog.printI(TAG,"setCallCenterNodeID","nodeID:" + callCenterNodeID);
        // Resends the current status so the newly set node learns it; previous and current status
        // are then equal.
        sendStatusToCallCenter(serverStatus);
	}
	
	@Override
	protected void setUserStatus(String status) {
		AvcLog.printI(TAG,"setUserStatus","status:" + status);
		AvcComm.SetStatus(status);
		// The native layer always gets the status, but the call center is told only once its node
		// is known; unrecognised strings map to teller-online.
		if (callCenterNodeID != null) {
			int curStatus = ServerState.STATUS_TELLER_ONLINE.ordinal();
			if(status.equals("online"))
			{
				curStatus = ServerState.STATUS_TELLER_ONLINE.ordinal();
			}
			else if(status.equals("busy"))
			{
				curStatus = ServerState.STATUS_TELLER_WAITCALL.ordinal();
			}
			else if(status.equals("meeting"))
			{
				curStatus = ServerState.STATUS_TELLER_MEETING.ordinal();
			}
			else if(status.equals("offline"))
			{
				curStatus = ServerState.STATUS_TELLER_OFFLINE.ordinal();
			}
			sendStatusToCallCenter(curStatus);
		}
	}

	//点对点被接听处理函数
	@Override
	public void onP2PAnswer(String userID,String nodeID,boolean isAgree) {
		lock.lock();
		try
		{
	        AvcLog.printI(TAG,"onP2PAnswer","userID:" + userID
	        		+ ",nodeId:" + nodeID 
	        		+ ",isAgree:" + isAgree);
	        // Stays 0 when the answerer is the user that was called; -31 marks a mismatch.
	        int code = 0;
	        String serverId = callInfor.getP2pUserId();
	        if(serverId.equals(userID))
	        {
		        // An answer is forwarded only if this side placed the call and the peer node ID is
		        // set.
		        if(!isMakeCall) return;
                if(callInfor.getP2pNodeId().equals("")) return;
				if(callbackP2PTalk != null) callbackP2PTalk.OnAnswer(userID, isAgree,code);
                //被拒接，回收资源
                if (!isAgree) {
                    // A refusal ends the call locally with code -67.
                    onExitCall(-67);
                }
	        }else{//被叫对象不匹配，自动挂断
	        	code = -31;
	        	AvcLog.printW(TAG,"onP2PAnswer","接听的人员与呼叫的人员不匹配,自动挂断"
	        			+ " userID:" + userID + ",code:" +code);
	        	if(callbackP2PTalk != null) callbackP2PTalk.OnAnswer(userID, isAgree,code);
	        	AvcComm.HangupCall(userID, nodeID);
	        }
		}
		finally{
			lock.unlock();
		}
    }
	
	@Override
	protected void onPauseOrRever(boolean isPause) {
		
	}

	@Override
	protected void onClearData() {
		
	}
	
	@Override
	public void exitCall(int codeType) {
		AvcLog.printI(TAG,"exitCall","codeType:" + codeType + ",callState:" + callState);
		if(callState != null)
		{
			if(callState == CallState.CALL_REQUEST
					|| callState == CallState.WATING_ANSWER) {
				// Cancelling a call that is not yet connected: an incoming call is declined, an
				// outgoing call is hung up, and the code becomes CALL_HANGUP_MY.
				if(codeType == CodeType.EXIT_CALL) {
					
					boolean callIn = callInfor.isCallIn();
					if(callIn) {
						onCallResponse(false);
					}else {
						String serverId = callInfor.getP2pUserId();
						String serverNodeId = callInfor.getP2pNodeId();
						AvcComm.HangupCall(serverId,serverNodeId);
					}
					codeType = CodeType.CALL_HANGUP_MY;
				}
				core.doCallHangup(codeType);
				setTalkCallBackExit(codeType);
				setTalkCallBackExitSuccess();
			}else if(callState == CallState.TALKING) exitTalking(codeType);
		}else {
			// With no call state, exit is reported with code -74, and only for a call this side
			// placed; a non-null state other than those above does nothing.
			if(isMakeCall){
				setTalkCallBackExit(-74);
				setTalkCallBackExitSuccess();
			}
		}
	}

}
