/*
 * Turns meeting-management events (room list entries, room entry and exit, invitations, member
 * status, groups, members, shared cards, a server address and service pause or resume) into calls
 * on a single AvcCore. List-style events are copied field by field into a fresh RoomInfor,
 * RoomGroup, GroupMember or CardItem bean, one bean per call, which is then handed to core.
 * Status-style events pass their arguments straight through. Each forwarding handler writes a
 * debug log line first. Handlers with empty bodies, including every list-end event, do nothing
 * with their event.
 */
package com.fenvifen.jni;

import com.fenvifen.base.AvcCore;
import com.fenvifen.bean.CardItem;
import com.fenvifen.bean.GroupMember;
import com.fenvifen.bean.RoomGroup;
import com.fenvifen.bean.RoomInfor;
import com.fenvifen.utils.AvcLog;

/**
 * 会议管理相关的回调接口实现类
 */
public class NetworkMMSEvent {

	/**
	 * Log tag passed as the first argument of every AvcLog.printD call in this class.
	 */
	static final String TAG = "NetworkMMSEvent";

	/**
	 * Lazily created shared instance; nothing in this class ever resets it, so it lives as long as
	 * the class stays loaded.
	 */
	private static NetworkMMSEvent mEvent;

	/**
	 * Set once by the constructor. Every forwarding handler dereferences it, so a null core given
	 * to the first the() call makes those handlers throw NullPointerException.
	 */
	private AvcCore core;

	/**
	 * The instance is built only when mEvent is still null, so the core argument counts only on
	 * the first call. Later calls return the existing instance and silently ignore whatever
	 * AvcCore they pass.
	 */
	public static NetworkMMSEvent the(AvcCore core) {
		if (mEvent == null) {
			mEvent = new NetworkMMSEvent(core);
		}
		return mEvent;
	}

	/**
	 * Private, so the() is the only way to get an instance.
	 */
	private NetworkMMSEvent(AvcCore core) {
		this.core = core;
	}

	public void OnRoomItem(String roomID, String roomName, String roomDesc, int roomType, String password, int allNum, int onlineNum, String startTime, String stopTime) {
		// 房间列表项,保存到core
		AvcLog.printD(TAG, "OnRoomItem", "roomID:" + roomID + ",roomName:" + roomName + ",roomType:" + roomType);
		// A new bean per item means no two room entries share an object, even when several arrive
		// in a row.
		RoomInfor roomInfor = new RoomInfor();
		roomInfor.setRoomID(roomID);
		roomInfor.setRoomName(roomName);
		roomInfor.setRoomDesc(roomDesc);
		roomInfor.setRoomType(roomType);
		roomInfor.setPassword(password);
		roomInfor.setAllNum(allNum);
		roomInfor.setOnlineNum(onlineNum);
		roomInfor.setStartTime(startTime);
		roomInfor.setStopTime(stopTime);

		// Core receives the bean only after all nine fields are set, so it never sees a
		// half-filled entry.
		core.setRoomInfor(roomInfor);

	}

	public void OnRoomListEnd() {
	}

	public void OnRoomEnter(int errCode, String roomID, String roomName, String doMain, String activeGrpID) {
		// 进入房间的结果
		AvcLog.printD(TAG, "OnRoomEnter", "errCode:" + errCode + ",roomID:" + roomID + ",doMain:" + doMain);

		// Everything is forwarded unchanged, including errCode, so whether entry succeeded is
		// decided in core, not here.
		core.OnRoomEnter(errCode, roomID, roomName, doMain, activeGrpID);

	}

	public void OnRoomExit(int errCode, String tag) {
		AvcLog.printD(TAG, "OnRoomExit", "errCode:" + errCode + ",tag:" + tag);
		// errCode and tag go to core without any check. A failed exit is handled the same way as a
		// successful one.
		core.onRoomExit(errCode, tag);

	}

	public void OnRoomInvite(String inviter, String roomID, String groupID, String roomName, String password, String roomDoamin, String inviterID, String inviterNodeID, boolean presider) {
		// 收到会议邀请,交给core处理
		AvcLog.printD(TAG, "OnRoomInvite", "roomID:" + roomID + ",inviterID:" + inviterID + ",presider:" + presider);
		// The invitation is passed on with all nine arguments as given, including the presider
		// flag and both inviter identifiers.
		core.onRoomInvite(inviter, roomID, groupID, roomName, password, roomDoamin, inviterID, inviterNodeID, presider);

	}

	public void OnRoomReject(String roomDoamin, String roomID, String inviteeID, String inviteeName) {
		// 对方拒绝了邀请
	}

	public void OnRoomMemStatus(String gID, String memID, String nodeID, int memType, int status) {
		// 更改成员状态
		AvcLog.printD(TAG, "OnRoomMemStatus", "memID:" + memID + ",memType:" + memType + ",status:" + status);
		// Only gID, memID and status reach core. nodeID is dropped entirely, and memType is only
		// written to the log.
		core.onRoomMemStatus(gID, memID, status);

	}

	public void OnRoomGroupItem(String roomID, String groupID, String groupName, String parentID, int nLevelid, int nOrderid, int nCurscrid, int[] arrScrn1, int[] arrScrn2, int[] arrScrn3, int[] arrScrn4) {
		// 获取分组
		AvcLog.printD(TAG, "OnRoomGroupItem", "roomID:" + roomID + ",groupID:" + groupID + ",groupName:" + groupName);
		// Every one of the eleven arguments is stored on the bean, including the current screen id
		// and the four screen arrays, so core gets the full group layout.
		RoomGroup roomGroup = new RoomGroup();
		roomGroup.setRoomID(roomID);
		roomGroup.setGroupID(groupID);
		roomGroup.setGroupName(groupName);
		roomGroup.setParentID(parentID);
		roomGroup.setLevelid(nLevelid);
		roomGroup.setOrderid(nOrderid);
		roomGroup.setCurscrid(nCurscrid);
		roomGroup.setArrScrn1(arrScrn1);
		roomGroup.setArrScrn2(arrScrn2);
		roomGroup.setArrScrn3(arrScrn3);
		roomGroup.setArrScrn4(arrScrn4);
		// One group arrives per call, each naming its parentID and nLevelid. No hierarchy is
		// assembled here; any tree structure has to come from the caller of setRoomGroup.
		core.setRoomGroup(roomGroup);

	}

	public void OnRoomMemberItem(String memID, String memName, int memType, String nodeID, String gid, int status, int audCount, int vidCount, String natAddr, String localAddr, int localPort, String svrAddr, String svrID, int svrPort) {
		// 获取成员列表的回调
		AvcLog.printD(TAG, "OnRoomMemberItem", "memID:" + memID + ",memType:" + memType + ",status:" + status);
		// All fourteen member arguments are copied, including the NAT, local and server addresses
		// with their ports.
		GroupMember groupMember = new GroupMember();
		groupMember.setMemID(memID);
		groupMember.setMemName(memName);
		groupMember.setMemType(memType);
		groupMember.setNodeID(nodeID);
		groupMember.setGid(gid);
		groupMember.setStatus(status);
		groupMember.setAudCount(audCount);
		groupMember.setVidCount(vidCount);
		groupMember.setNatAddr(natAddr);
		groupMember.setLocalAddr(localAddr);
		groupMember.setLocalPort(localPort);
		groupMember.setSvrAddr(svrAddr);
		groupMember.setSvrID(svrID);
		groupMember.setSvrPort(svrPort);
		// Members are added one per item. Because OnRoomMemberListEnd is empty, core gets no
		// separate signal when the list is complete.
		core.addGroupMember(groupMember);

	}

	public void OnRoomMemberListEnd() {
		// 获取成员列表结束
	}

	public void OnRoomMsg(String head, String body) {
		// 文字聊天消息

	}

	public void OnCardItem(String memID, int cardIndex, String cardName, String cardType, String chID, int chType, String mcuAddr, String mcuID, int mcuPort) {
		// 获取组织内共享卡片列表,mcu等为此共享卡片所在视频的服务器
		AvcLog.printD(TAG, "OnCardItem", "memID:" + memID + ",cardType:" + cardType + ",cardIndex:" + cardIndex + ",chType:" + chType);
		// Listed cards carry name and type but no node, screen, window or local-address fields.
		// Those are filled only by OnBCCard.
		CardItem cardItem = new CardItem();
		cardItem.setMemID(memID);
		cardItem.setIndex(cardIndex);
		cardItem.setCardName(cardName);
		cardItem.setCardType(cardType);
		cardItem.setChID(chID);
		cardItem.setChType(chType);
		cardItem.setMcuAddr(mcuAddr);
		cardItem.setMcuID(mcuID);
		cardItem.setMcuPort(mcuPort);
		// List cards go through addCardItem, while OnBCCard's notifications use updateCardItem.
		core.addCardItem(cardItem);

	}

	public void OnCardListEnd() {
	}

	public void OnSetMeetingParameter(String roomID, String groupID, String keyword, String parameter, String adminID) {
		// 设置会议参数,通知参数变化
		// roomID:会议室ID,groupID:分组ID,keyword:参数名,parameter:参数值,adminID:管理员ID
	}

	public void OnBCCard(String memID, String nodeID, String chID, int index, int chType, int scrnID, int winID, String natAddr, String localAddr, int localPort, String mcuAddr, String mcuID, int mcuPort) {
		// 共享卡片打开、关闭通知
		AvcLog.printD(TAG, "OnBCCard", "memID:" + memID + ",chID:" + chID + ",index:" + index + ",chType:" + chType);
		// This bean gets node, screen, window and address details but no cardName or cardType. The
		// two card paths therefore fill different fields of CardItem.
		CardItem cardBC = new CardItem();
		cardBC.setMemID(memID);
		cardBC.setIndex(index);
		cardBC.setChID(chID);
		cardBC.setChType(chType);
		cardBC.setMcuAddr(mcuAddr);
		cardBC.setMcuID(mcuID);
		cardBC.setMcuPort(mcuPort);
		cardBC.setNodeID(nodeID);
		cardBC.setScrnID(scrnID);
		cardBC.setWinID(winID);
		cardBC.setNatAddr(natAddr);
		cardBC.setLocalAddr(localAddr);
		cardBC.setLocalPort(localPort);
		// The open or close notification goes to updateCardItem rather than addCardItem, which the
		// card list uses.
		core.updateCardItem(cardBC);

	}

	public void OnCCCard(String memID, int index, int chType) {
	}

	public void OnSetCurrentScreenID(int preScrnID, int curScrnID) {
	}

	public void OnDragWindow(int fromScrnID, int fromWinID, int toScrnID, int toWinID) {
	}

	public void OnSetTemplet(int scrID, int temID, int temType, int temWinNum) {
		// 会控画面分割改变主机发出切换模板通知；
		// scrID画面ID；temID模板布局ID，temWinNum布局窗体个数
	}

	public void OnStartHandle(int hid, int time) {
		// 电子白板操作资源已经成功
		// hid操作类型，见电子白板操作类型定义；time操作持续时间
	}

	public void OnStopHandle(int hid, int total, int count) {
		// 电子白板操作资源已经释放,
		// hid操作类型，见电子白板操作类型定义；total总时间，count参与时间
	}

	public void OnGetPersonalRoom(String roomID, String grpID, String meettingName, boolean haveFrame, int status) {
		// 个人会议室信息
		// roomID:会议室ID,grpID:分组ID,meettingName:会议名称,status:会议室状态
	}

	public void OnGetPersonalRoomEnd() {
		// 个人会议室信息返回结束
	}

	public void OnGetPersonalRoomGroup(String roomID, String pid, String gid, String gname, int levelID, int orderID) {
		// 个人会议室分组信息
		// roomID:会议室ID,pid:上级分组ID,gid:分组ID,gname:分组名称,levelID:分组层级ID,orderID:分组序列号
	}

	public void OnGetPersonalRoomGroupEnd(String roomID) {
		// 个人会议室分组信息返回结束
	}

	public void OnGetPersonalRoomMember(String roomID, String grpID, String memID, int memType) {
		// 个人会议室成员信息
		// roomID:会议室ID,grpID:分组ID,memID:成员ID,memType:成员类型
	}

	public void OnGetPersonalRoomMemberEnd(String roomID, String grpID) {
		// 个人会议室成员信息返回结束
	}

	public void OnAddPersonalRoom(String strRoomID, String strGroupID, String strMeetingName, String strOwnerID) {
		// 添加个人会议室
		// strRoomID:会议室ID,strGroupID:分组ID,strMeetingName:会议室名称,strOwnerID:拥有者ID
	}

	public void OnDelPersonalRoom(String strRoomID) {
		// 删除个人会议室
	}

	public void OnRenamePersonalRoom(String strRoomID, String strMeetingName) {
		// 重命名个人会议室
	}

	public void OnAddPersonalRoomMember(String strRoomID, String strGroupID, String strMemberID, int usMemberType, boolean bSuccessFlag) {
		// 添加个人会议室成员
		// strRoomID:会议室ID,strGroupID:分组ID,strMemberID:成员ID,usMemberType:成员类型,bSuccessFlag:成功标志,true表示添加成功,false表示添加失败
	}

	public void OnSetPersonalRoomMemberType(String strRoomID, String strMemberID, int usMemberType) {
		// 设置个人会议室成员类型
		// strRoomID:会议室ID,strMemberID:成员ID,usMemberType:成员类型
	}

	public void OnDelPersonalRoomMember(String strRoomID, String strMemberID) {
		// 删除个人会议室成员
		// strRoomID:会议室ID,strMemberID:成员ID
	}

	public void OnAddPersonalRoomGroup(String roomID, String gid, String gname, String domain) {
		// 添加个人会议室分组
		// roomID:会议室ID,gid:分组ID,gname:分组名称,domain:服务器域名
	}

	public void OnAddPersonalRoomGroupEnd(String strRoomID) {
		// 添加个人会议室分组返回结束
	}

	public void OnStopPersonalRoom(String strRoomID) {
		// 个人会议暂停
	}

	public void OnGetAppointRoomOnlineMember(String strRoomID, String strMemberID) {
		// 在线成员信息
	}

	public void OnGetAppointRoomOnlineMemberInfo() {
		// 在线成员信息结束
	}

	public void OnNotifyPersonalAdminMeetingStart(String strRoomID) {
		// 通知主持人开始个人会议
		// strRoomID 房间ID
	}

	public void OnApplyMobileChannelControl(String applyID, String roomID) {
		// 有成员申请获取摄像头的控制权 由申请者ID，会议室ID
	}

	public void OnHandleApplyMobileChannelControl(String adminID, String roomID, boolean success) {
		// 回复申请摄像头控制权成功或者失败 有adminID,roomID
	}

	public void OnReleaseMobileChannelControl(String roomID) {
		// 释放摄像头控制权
	}

	public void OnGetSerialServerIP(String serialServerIP) {
		// 获取文件服务器地址
		AvcLog.printD(TAG, "OnGetSerialServerIP", "serialServerIP:" + serialServerIP);
		// The address string is passed on unchanged, with no validation.
		core.setSerialServerIP(serialServerIP);
	}

	public void OnRecvAVSetData(String mid, String gid, String chid, int[] vset, int[] aset, int vDevNum, int[] vDevIsHD, int[] vDevHasYasuo) {
		// 接收与会音视频设置信息通知
	}

	public void OnFileIdentifica(String fileID, boolean isTransSus) {
		// 上传或者下载文件的结果
	}

	public void OnCustomerInfo(String nowAddress, String phone) {
		// 接收客户信息,客户所在地址、电话
	}

	public void OnUserData(String data) {
		// 接收共享数据
	}

	public void OnPauseService(String userId) {
		// 暂停服务
		AvcLog.printD(TAG, "OnPauseService", "userId:" + userId);
		// Pause and resume share one core method; true here means pause.
		core.onServerPauseOrRever(userId, true);
	}

	public void OnReverService(String userId) {
		// 恢复服务
		AvcLog.printD(TAG, "OnReverService", "userId:" + userId);
		// false selects resume in the same core method that OnPauseService calls with true.
		core.onServerPauseOrRever(userId, false);
	}
}
