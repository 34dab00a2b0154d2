/*
 * Keeps one call between the logged-in user and a remote party, and records each remote party that
 * served the call so that every one of them can be rated when the call ends. The first constructor
 * puts the initial peer in the list. The business constructor leaves the peer null, so the first
 * setServer fills it. setEnterRoom records the start time, and an optional setExitRoomTime records
 * the end. onJudge works out the talk length and sends a rating and an end notice for every
 * recorded server, and it does this at most once.
 */
package com.fenvifen.bean;

import com.fenvifen.constant.SatisfactionType;
import com.fenvifen.jni.AvcComm;
import com.fenvifen.utils.AvcLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表一个专家和用户之间的通话
 * 
 */
public class CallInfor {
	/**
	 * True for an incoming call, and onJudge sends nothing for such a call.
	 */
	private boolean callIn = false;
	private String p2pUserId;
	private String p2pNodeId;
	private String p2pUserName;
	private String loginUserId;
	private String businessId;
	private String businessName;
	private String time;
	private int callId;
	private String headUrl = "";
	/**
	 * Turns true the first time a different peer replaces the current one, and nothing resets it.
	 */
	private boolean isUpdateServer = false;
	/**
	 * Holds each served peer in arrival order, and getServerInfos returns this same list, not a
	 * copy.
	 */
	private List<ServerInfo> serverInfos = new ArrayList<CallInfor.ServerInfo>();
	private boolean isJudge = false;
	private boolean isEnterRoom = false;
	/**
	 * A value of -1 means the time has not been recorded yet.
	 */
	private long enterRoomTime = -1;
	private long exitRoomTime = -1;

	public CallInfor(String loginUserId, int callId, String p2pUserId, String p2pNodeId, String p2pUserName,
			String headUrl, boolean isCallIn) {
		this.loginUserId = loginUserId;
		this.callId = callId;
		this.p2pUserId = p2pUserId;
		this.p2pNodeId = p2pNodeId;
		this.p2pUserName = p2pUserName;
		this.headUrl = headUrl;
		this.callIn = isCallIn;
		// Puts the initial peer in the list so onJudge rates it even if setServer is never called.
		serverInfos.add(new ServerInfo(p2pUserId, p2pNodeId, p2pUserName));
	}

	public CallInfor(String loginUserId, String businessId, String businessName, String time, int callId) {
		this.loginUserId = loginUserId;
		this.businessId = businessId;
		this.businessName = businessName;
		this.time = time;
		this.callId = callId;
	}

	public boolean isCallIn() {
		return callIn;
	}

	public List<ServerInfo> getServerInfos() {
		return serverInfos;
	}

	/**
	 * Ignores a null id, the logged-in user's own id, and a repeat of the current peer. Only a
	 * change of peer adds a new entry, so A, A, B gives [A, B], while A, B, A gives [A, B, A].
	 */
	public void setServer(String userId, String nodeId, String userName) {
		if (userId != null) {
			if (userId.equals(loginUserId)) {
				return;
			}
			if (p2pUserId == null) {
				p2pUserId = userId;
				p2pNodeId = nodeId;
				p2pUserName = userName;
				ServerInfo info = new ServerInfo(userId, nodeId, userName);
				serverInfos.add(info);
			} else {
				if (!p2pUserId.equals(userId)) {
					isUpdateServer = true;
					p2pUserId = userId;
					p2pNodeId = nodeId;
					p2pUserName = userName;
					ServerInfo info = new ServerInfo(userId, nodeId, userName);
					serverInfos.add(info);
				}
			}
		}
	}

	public boolean isUpdateServer() {
		return isUpdateServer;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public int getCallId() {
		return callId;
	}

	public String getTime() {
		return time;
	}

	public void setExitRoomTime(long exitRoomTime) {
		this.exitRoomTime = exitRoomTime;
	}

	public boolean isEnterRoom() {
		return isEnterRoom;
	}

	public void setEnterRoom(boolean isEnterRoom) {
		this.isEnterRoom = isEnterRoom;
		// The time is recorded whatever flag is passed, including false.
		this.enterRoomTime = System.currentTimeMillis();
	}

	public String getP2pUserId() {
		return p2pUserId;
	}

	public String getP2pUserName() {
		return p2pUserName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getP2pNodeId() {
		return p2pNodeId;
	}

	public void setP2pNodeId(String p2pNodeId) {
		this.p2pNodeId = p2pNodeId;
	}

	/**
	 * Returns without doing anything if the call was already judged, the room was never entered,
	 * or the call is incoming.
	 */
	public void onJudge(String callCenterNodeID, SatisfactionType satisfactionType) {
		if (isJudge)
			return;
		if (!isEnterRoom)
			return;
		if (callIn)
			return;
		// If no exit time was set, the call is taken to end now.
		if (exitRoomTime <= 0) {
			exitRoomTime = System.currentTimeMillis();
		}
		// The gap in milliseconds is narrowed to int before it is turned into seconds.
		int talkTimes = (int) (exitRoomTime - enterRoomTime);
		// The flag is set before the loop, so even if a native call below fails, later calls still
		// return early.
		isJudge = true;
		// Integer division plus one always rounds up and never gives zero: 61500 ms gives 62, and
		// 0 ms gives 1.
		talkTimes = talkTimes / 1000 + 1;
		for (ServerInfo serverInfo : serverInfos) {
			String id = serverInfo.getId();
			String nodeID = serverInfo.getNodeId();
			AvcLog.printI("CallInfor", "onJudge", id + ":" + satisfactionType);
			// The enum ordinal is what gets sent, so changing the order of the SatisfactionType
			// constants changes the value the receiver gets.
			AvcComm.JudgeService(id, callCenterNodeID, satisfactionType.ordinal(), talkTimes);
			AvcComm.EndComment(nodeID);
		}
	}

	/**
	 * Records one peer's id, node id and name, which are set in the constructor.
	 */
	public static class ServerInfo {
		String id;
		String nodeId;
		String name;

		public ServerInfo(String id, String nodeId, String name) {
			super();
			this.id = id;
			this.nodeId = nodeId;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getNodeId() {
			return nodeId;
		}

		public String getName() {
			return name;
		}

	}
}
