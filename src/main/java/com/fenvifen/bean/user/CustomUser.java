/*
 * Models a call-center customer: it loads business categories and adverts from the center node,
 * places queued or back-called video calls, and relays center and peer events to third-party
 * callbacks. setCallCenterNodeID starts the loading; addBusinessItem and addAdvertInfo collect
 * reply rows into preparation lists, and the matching End method publishes them. A call runs
 * onStartCall, then onReply and onIndex while queued, onLineup when an agent takes it, onP2PAnswer
 * or onCallResponse to enter the room, and onP2P to invite the agent. callState and callInfor,
 * shared with IUser, carry the call between these steps. exitCall picks its cleanup by callState,
 * and setTalkCallBackExitSuccess drops callbackTalk and the back-call data.
 */
package com.fenvifen.bean.user;

import android.content.Context;

import com.fenvifen.base.AvcCore;
import com.fenvifen.bean.AdvertBean;
import com.fenvifen.bean.Business;
import com.fenvifen.bean.BusinessCategoriy;
import com.fenvifen.bean.CallInfor;
import com.fenvifen.bean.FtpBean;
import com.fenvifen.bean.GroupMember;
import com.fenvifen.bean.RoomInfor;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.bean.user.base.IUser;
import com.fenvifen.callback.CallbackAdvert;
import com.fenvifen.callback.CallbackBusiness;
import com.fenvifen.callback.CallbackTalk;
import com.fenvifen.constant.CallState;
import com.fenvifen.constant.CodeType;
import com.fenvifen.constant.SatisfactionType;
import com.fenvifen.jni.AvcComm;
import com.fenvifen.utils.AdvertManageUtil;
import com.fenvifen.utils.AvcLog;
import com.fenvifen.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点对点呼叫中心用户
 */
public class CustomUser extends IUser {
	/**
	 * Log tag taken from the runtime class name, so a subclass logs under its own name.
	 */
	final String TAG = getClass().getSimpleName();
	
	/**
	 * Codes sent to the center by sendStatusToCallCenter; each one matches one userStatus string.
	 */
	@SuppressWarnings("unused")
	private final String CENTER_STATE_OFFLINE="1";//对应自定义状态 offline
	@SuppressWarnings("unused")
	private final String CENTER_STATE_ONLINE="2";//对应自定义状态 online
	@SuppressWarnings("unused")
	private final String CENTER_STATE_BUSY="3";//对应自定义状态 busy
	@SuppressWarnings("unused")
	private final String CENTER_STATE_MEETING="5";//对应自定义状态 meeting
	
	/**是否匿名用户*/
	private boolean isAnonymity;	
	/**第三方 回调对象*/
	private CallbackTalk callbackTalk;
	/**上次队列中使用的房间(用来排队回呼)*/
	private RoomInfor roomInfor; 
	/**是否为阻塞队列*/
	private boolean isServerBackCall=false;
	/**阻塞队列使用的(中心房间)*/
	private UserInfo serverBackCall=null;
	/**业务相关 回调*/
	private CallbackBusiness callbackBusiness;
	/**广告回调(懒加载)*/
	private CallbackAdvert callbackAdvert;
	/**广告管理对象*/
	private AdvertManageUtil advertManage;
	/**获取业务线程 句柄*/
	private Timer timerBusiness;
	/**用户当前状态 默认为 在线*/
	private String userStatus="online";//有效值"online","busy","meeting","offline"
	/**是否启动业务轮询*/
	public boolean isOpenBusinessCheck = false; 
	/**定时轮询 业务是否下线时间*/
	public int businessCheckTime = 5*60*1000;
	
	/*********业务分类****************************************/

	private Object businessLock=new Object(); 
	/**加载中分类集合*/
	private List<BusinessCategoriy> preparetBusinessCategoriyList=Collections.synchronizedList(new ArrayList<BusinessCategoriy>());
	/**呈现分类集合*/
	private List<BusinessCategoriy> showtBusinessCategoriyList=Collections.synchronizedList(new ArrayList<BusinessCategoriy>());
	/*********广告****************************************/
	/**加载中广告集合*/
	private List<AdvertBean> preparetAdvertBeanList;
	/*******************************************/
	
	public CustomUser(AvcCore core, Context context, String userId,
			String userIdForDomain, String userName, String pwd) {
		// IUser's constructor runs first, then the room list is requested from AvcComm as soon as
		// the user is created.
		super(core, context, userId, userIdForDomain, userName, pwd);
		AvcComm.GetRooms();
		AvcLog.printI(TAG, "", "create CustomUser success");
	}
	
	/** 
	 * 发送自定义状态给呼叫中心
	 */
	private void sendStatusToCallCenter(){
		// There is no target without a center node, so nothing is sent until setCallCenterNodeID
		// has stored one.
		if (null!=callCenterNodeID) {
			// Any userStatus outside the four known strings falls back to the offline code; for
			// example "meeting" sends "5" and "away" sends "1".
			String centerStatus=CENTER_STATE_OFFLINE;
			if (userStatus.equals("online")) {
				centerStatus=CENTER_STATE_ONLINE;
			}else if(userStatus.equals("busy")){
				centerStatus=CENTER_STATE_BUSY;
			}else if(userStatus.equals("meeting")){
				centerStatus=CENTER_STATE_MEETING;
			}else if(userStatus.equals("offline")){
				centerStatus=CENTER_STATE_OFFLINE;
			}
			
			AvcComm.SetStates(callCenterNodeID, centerStatus);
		}
	}
	
	/**
	 * 设置用户是否匿名
	 * @param anonymity
	 */
	public void setAnonymity(boolean anonymity){
		// Only stored here; it takes effect on the next getBusinessInfo call, which passes it to
		// the center.
		this.isAnonymity=anonymity;
		AvcLog.printD(TAG, "setAnonymity", "anonymity:"+anonymity);
	}
	
	/**
	 * 第一步
	 * 设置点对点用户房间信息
	 * @param roomInfor 房间信息类对象
	 */
	public void setRoomInfor(RoomInfor roomInfor){
		// Only rooms of type 2 are kept; any other type is ignored without notice and the previous
		// room stays. The argument must not be null. The kept room is marked online and is later
		// used by onStartCall, enterRoom and onP2P.
		if (roomInfor.getRoomType()==2) {
			AvcLog.printI(TAG, "setRoomInfor", roomInfor.getRoomID()+"");
			this.roomInfor=roomInfor;
			this.roomInfor.setStatus("online");
		}
	}
	
	/**
	 * 设置业务回调 
	 * @param isOpenBusinessCheck 是否轮询CCC检查业务线程是否在线
	 * @param callback
	 */
	public void setCallbackBusiness(boolean isOpenBusinessCheck,CallbackBusiness callback){
		// The flag is stored even when callback is null; it decides whether startBusinessTimer
		// polls and whether setCallCenterNodeID asks for the queue wait time.
		this.isOpenBusinessCheck = isOpenBusinessCheck;
		this.callbackBusiness=callback;
		if (null!=callbackBusiness) {
			AvcLog.printI(TAG, "setCallbackBusiness", "openBusinessCheck:"+isOpenBusinessCheck+",showtBusinessCategoriyList.Size:"+showtBusinessCategoriyList.size());
			// A non-empty show list means a finished load, so it is replayed at once; an empty one
			// starts a fresh load, which reports through OnUpdateing and later OnGetAllBySort once
			// the center node is known.
			if (showtBusinessCategoriyList.size()>0) {//只有当有数据的时候才直接回显
				//业务获取结束 回调 项的集合类
				callbackBusiness.OnGetAllBySort(showtBusinessCategoriyList);
			}else{
				getBusinessInfo();//否则主动获取(用户申请使用时才去获取业务数据)
			}
		}
	}
	
	/**
	 * 获取业务信息
	 */
	public void getBusinessInfo(){
		// Skipped while there is no center node; setCallCenterNodeID calls it again once the node
		// is known.
		if (null!=callCenterNodeID) {
			AvcLog.printI(TAG, "getBusinessInfo", "");
			// The show list is emptied before the request, so setCallbackBusiness does not replay
			// old categories while the reload is in flight; the replies arrive through
			// addBusinessItem and addBusinessItemEnd.
			showtBusinessCategoriyList.clear();
			AvcComm.GetBusinessInfo(callCenterNodeID, "", core.DEPART_ID,isAnonymity);
			if (null!=callbackBusiness) {
				AvcLog.printD(TAG, "CallbackBusiness", "OnUpdateing");
				callbackBusiness.OnUpdateing();
			}
		}
	}
	
	/**
	 * 添加业务条目
	 * 懒加载
	 * @param businessCategoriy 分类
	 * @param businessInfor 业务项
	 */
	public void addBusinessItem(BusinessCategoriy businessCategoriy,Business businessInfor){
		// businessLock keeps a reply row from interleaving with addBusinessItemEnd, which rebuilds
		// the show list and empties the preparation list.
		synchronized (businessLock) {
			// A null category drops the row silently; businessInfor itself must not be null,
			// because it is logged before any other use.
			if (null!=businessCategoriy) {
				BusinessCategoriy categoriy=businessCategoriy;
				AvcLog.printI(TAG, "addBusinessItem", businessInfor.getId()+","+businessInfor.getName());
				boolean isExistCategoriy=false;
				int categoryId=businessCategoriy.getId();
				// Rows are merged by category id: a later row for category 7 is added to the first
				// category object with id 7, not to its own copy.
				for (BusinessCategoriy categoriyTemp : preparetBusinessCategoriyList) {
					int tempid=categoriyTemp.getId();
					if (tempid==categoryId) {
						categoriy=categoriyTemp;
						isExistCategoriy=true;
						break;
					}
				}
				if (!isExistCategoriy) {
					preparetBusinessCategoriyList.add(categoriy);
				}
				int businessId=businessInfor.getId();
				// A business id of 0 or less records the category alone, so a category with no
				// items still appears.
				if (businessId>0) {
					categoriy.addBusinessInfo(businessInfor);
				}
				if (null==callbackBusiness) {
					return;
				}
				// Each row reports its whole merged category, so the same category can be reported
				// several times while loading.
				callbackBusiness.OnGetItem(categoriy);
			}
		}
	}

	/**
	 * 添加业务结束
	 */
	public void addBusinessItemEnd(){
		// The show list is rebuilt from the preparation list with duplicate category ids removed,
		// and the preparation list is then emptied for the next load.
		synchronized (businessLock) {
			showtBusinessCategoriyList.clear();
			for (BusinessCategoriy bean : preparetBusinessCategoriyList) {
				int pId=bean.getId();
				boolean isExist=false;
				for (BusinessCategoriy categoriy : showtBusinessCategoriyList) {
					int sId=categoriy.getId();
					if (pId==sId) {
						isExist=true;
						break;
					}
				}
				if (!isExist) {
					showtBusinessCategoriyList.add(bean);
				}
			}
			preparetBusinessCategoriyList.clear();
			//排序
			Collections.sort(showtBusinessCategoriyList, new Comparator<BusinessCategoriy>() {
				@Override
				public int compare(BusinessCategoriy o1, BusinessCategoriy o2) {
					Integer one=o1.getOrderId();
					Integer two=o2.getOrderId();
					/**升序排列*/
					return one.compareTo(two);
				}
			});
			for (BusinessCategoriy businessCategoriy : showtBusinessCategoriyList) {//每一项排序
				businessCategoriy.sort();
			}
			//呼叫中如果业务结束就要回调
			if (null!=callState&&(CallState.CONNCTING==callState||CallState.REPLY==callState||CallState.INDEX==callState)) {
				onExitCall(CodeType.CALL_LINE_UPDATE_BUSINESS);
			}
			// The list handed to OnGetAllBySort is this class's own show list, which a later
			// getBusinessInfo clears.
			if (null!=callbackBusiness) {
				//业务获取结束 回调
				callbackBusiness.OnGetItemEnd();
				//业务获取结束 回调 项的集合类
				callbackBusiness.OnGetAllBySort(showtBusinessCategoriyList);
				AvcLog.printI(TAG, "addBusinessItemEnd", "showtBusinessCategoriyList:"+showtBusinessCategoriyList);
			}
		}
	}
	
	/**
	 * 设置广告回调
	 * @param callbackAdvert
	 */
	public void setCallbackAdvert(CallbackAdvert callbackAdvert){
		// The advert list exists only after a non-null callback is set here; addAdvertInfo and
		// addAdvertInfoEnd rely on it, and each call here starts a new list and a new request.
		this.callbackAdvert=callbackAdvert;
		if (null!=callbackAdvert) {
			AvcLog.printI(TAG, "setCallbackAdvert", "");
			preparetAdvertBeanList=Collections.synchronizedList(new ArrayList<AdvertBean>());
			getAdvertInfo();
		}
	}
	
	/**
	 * 获取广告信息
	 */
	public void getAdvertInfo(){
		// Needs both a center node and an advert callback; the AdvertManageUtil is built once with
		// the first callback and then kept, so a callback passed in later does not reach it.
		if (null!=callCenterNodeID&&null!=callbackAdvert) {
			AvcLog.printI(TAG, "getAdvertInfo", "");
			if (null==advertManage) {
				advertManage=new AdvertManageUtil(callbackAdvert);
			}
			AvcComm.GetADXML(callCenterNodeID);
			callbackAdvert.OnUpdating();
		}
	}
	
	/**
	 * 添加广告信息
	 * @param adBean
	 */
	public void addAdvertInfo(AdvertBean adBean){
		// Rows from the advert reply are only collected here; nothing reaches the manager until
		// addAdvertInfoEnd.
		preparetAdvertBeanList.add(adBean);
		AvcLog.printI(TAG, "addAdvertInfo", "id:"+adBean.getId()+",loadingName"+adBean.getLoadingName());
	}
	
	/**
	 * 添加完广告
	 * @param ftpBean
	 */
	public void addAdvertInfoEnd(FtpBean ftpBean){
		// The collected adverts go to the download manager with the FTP details, then the list is
		// emptied for the next request; advertManage must already exist from getAdvertInfo.
		advertManage.onStartDownload(ftpBean,preparetAdvertBeanList);
		preparetAdvertBeanList.clear();
	}
	
	/** 
	 * 启动[定时]检测业务是否下线
	 */
	private void startBusinessTimer(){
		// Any running timer is cancelled first, so a repeated onReply never leaves two pollers
		// running.
		stopBusinessTimer();
		if (isOpenBusinessCheck) {
			timerBusiness = new Timer();
			// The first poll and each repeat come after core.businessCheckTime milliseconds; each
			// tick asks the center whether the current call's business went offline, and the
			// answer returns through onBusinessOfline.
			timerBusiness.schedule(new TimerTask() {
				@Override
				public void run() {
					//获取业务下线
					if (null!=callInfor) {
						String businessID=callInfor.getBusinessId();
						int callId = callInfor.getCallId();
						//发送业务轮询请求
						AvcComm.GetBusinessOffLine(callCenterNodeID, businessID, callId);
					}
				}
			}, core.businessCheckTime, core.businessCheckTime);
		}
	}
	
	/** 
	 * 停止定时业务轮询
	 */
	private void stopBusinessTimer(){
		// Does nothing when no timer is running; a cancelled Timer cannot be scheduled again, so
		// startBusinessTimer creates a fresh one.
		if (null!=timerBusiness) {
			timerBusiness.cancel();
			timerBusiness=null;
		}
	}
	
	/** 
	 * 第二步
	 * 发起视频传译呼叫
	 * 
	 * @param business 业务
	 * @param talkCallBack 第三方通话回调
	 */
	public void onStartCall(Business business, CallbackTalk talkCallBack){
		// Set before the lock is taken, so the checks below report their exceptions to this
		// callback.
		this.callbackTalk=talkCallBack;
		lock.lock();
		try {
			// Checks run in order: network, IUser connection, room, then a call already in
			// progress; the first one that fails reports its code and returns.
			if(!CommonUtil.isNetConnected(context)){
		    	setTalkCallBackException(CodeType.EX_NO_NETWORK,false);
		    	return ;
		    }
			//判断是否初始化
		    if(!connect){
		    	setTalkCallBackException(CodeType.EX_STATE_MCU, false);
		    	return; 
		    }
		    if (null==roomInfor) {
		    	//无房间号
		    	setTalkCallBackException(CodeType.EX_NO_ROOM, false);
				return ;
			}
			//验证是否可以发起呼叫
			if(!isMakeCall){//如果是没有发起呼叫
				// isMakeCall and the new callIdNo are set before any request goes out; later
				// center replies carry this number back and are checked with validateCallId.
				callState=CallState.CONNCTING;
				isMakeCall=true;
				callIdNo++;
				//连接中 回调
				if (null!=callbackTalk) {
					AvcLog.printD(TAG, "CallbackTalk", "OnConnecting");
					callbackTalk.OnConnecting();
				}
				String businessIdStr=business.getId()+"";
				String businessName=business.getName();
				String autoAnswerTime=business.getTime();
				AvcLog.printI(TAG, "onStartCall", "isServerBackCall:"+isServerBackCall+",businessId:"+businessIdStr+",businessName:"+businessName+",callIdNo:"+callIdNo);
				//退出房间轮播
				AvcComm.ExitRoom(domain, roomInfor.getRoomID(), "6", true);
				setUserStatus("busy");//改变状态为忙
				//为了取消呼叫(用)
				callInfor =new CallInfor(userIdForDomain, businessIdStr, businessName, autoAnswerTime,callIdNo);
				// A back call goes straight to the agent kept by onServerBackCall; otherwise the
				// customer joins the center queue.
				if (isServerBackCall&&null!=serverBackCall) {//如果是阻塞队列开始的呼叫
					//向阻塞队列房间里发起呼叫
					String serviceId=serverBackCall.getUserID();
					AvcComm.SetCallService(callCenterNodeID, businessIdStr, serviceId,callIdNo+"");
					AvcLog.printI(TAG, "onStartCall", "SetCallService:"+callCenterNodeID);
					return;
				}
				//非阻塞队列
				AvcComm.ApplyCallCenter(callCenterNodeID, businessIdStr, callIdNo+"", false);
				AvcLog.printI(TAG, "onStartCall", "ApplyCallCenter:"+callCenterNodeID);
			}else {
				setTalkCallBackException(CodeType.EX_REPEAT_CALL, false);
			}
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 业务是否下线
	 * @param isOffline true 下线 false 在线
	 * @param callId 字符型呼叫ID
	 */
	public void onBusinessOfline(String isOffline,String callId){
		//在呼叫时回调
		if (null!=callInfor&&null!=callbackTalk) {
			// Only an answer for the current call number is passed on; a reply from an older poll
			// is dropped.
			int currentCallId=callInfor.getCallId();
			AvcLog.printI(TAG, "onBusinessOfLine", "isOffline:"+isOffline+",callId:"+callId+",currentCallId:"+currentCallId);
			try {
				// A non-numeric callId throws here; the exception is caught below and the answer
				// is dropped.
				int cId = Integer.valueOf(callId);
				if (currentCallId==cId) {//对应同一通呼叫
					// null stays null, so the listener can tell that no answer came; otherwise
					// Boolean.valueOf gives true only for "true" in any letter case.
					Boolean offline=null;
					if (null!=isOffline) {
						offline=Boolean.valueOf(isOffline);
					}
					callbackTalk.OnBusinessListener(offline);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 是否排队回呼
	 * @param businessIsOffline 业务是否下线
	 * @param lineIndex 排队索引
	 * @param callId 排队时返回当前排队唯一标识(给到getBusinessOffLine接口)
	 */
	public void onReply(boolean businessIsOffline,int lineIndex,int callId){
		// The callId the center echoes must belong to the current call; replies for an earlier
		// call do nothing.
		boolean isValid=validateCallId(callId);
		AvcLog.printI(TAG, "onReply", "isOffline:"+businessIsOffline+",lineIndex:"+lineIndex+",callId:"+callId+",validateCallId:"+isValid);
		if (isValid) {
			// An offline business ends the wait with CALL_WAITING_NO_SERVER; otherwise polling
			// starts and REPLY is set, then onIndex moves the state to INDEX at once and reports
			// the position.
			if (businessIsOffline) {
				onExitCall(CodeType.CALL_WAITING_NO_SERVER);
			}
			else {
				startBusinessTimer();//开启定时轮询
				callState=CallState.REPLY;
				//获取是否阻塞队列回调
				onIndex(lineIndex, callId);
			}
		}
	}

	/**
	 * 获取排队位置时的回调
	 * @param lineIndex
	 */
	public void onIndex(int lineIndex,int callId){
		//判断是否一个呼叫
		boolean isValid=validateCallId(callId);
		// The center also calls this directly as the queue moves; only positions for the current
		// call reach OnIndex.
		AvcLog.printI(TAG, "onIndex", "lineIndex:"+lineIndex+",callId:"+callId+",validateCallId:"+isValid);
		if (isValid) {
			callState=CallState.INDEX;
			if (null!=callbackTalk) {
				callbackTalk.OnIndex(lineIndex);
			}
		}
	}
	
	/**
	 * 排队回调(坐席接听呼叫时会触发)
	 * @param serverId 服务端C序列号
	 * @param serverNodeId 服务端谷歌Id(用于挂断)
	 * @param serviceName 服务名称(显示在等待接通界面)
	 * @param callId 序列号
	 */
	public void onLineup(String serverId,String serverNodeId,String serviceName,int callId){
		// Polling stops before the check, so any agent pickup ends it, even one for a stale call.
		stopBusinessTimer();//停止业务轮询
		//判断是否一个呼叫
		boolean isValid=validateCallId(callId);
		AvcLog.printI(TAG, "onLineup", "serverId:"+serverId+",nodeId:"+serverNodeId+",name:"+serviceName+",callId:"+callId+",validateCallId:"+isValid);
		// An agent taking a stale call is hung up at once, and the callback gets true as its last
		// argument to mark that case.
		if (!isValid) {
			//挂断
			AvcComm.HangupCall(serverId, serverNodeId);
			if (null!=callbackTalk) {
				callbackTalk.OnLineup(serverId, serviceName, serverNodeId,true);
			}
		}else {
			//等待接听
			callState=CallState.WATING_ANSWER;
			
			//设置对方信息
			callInfor.setServer(serverId, serverNodeId, serviceName);
			// The agent details are now stored in callInfor, where onLineupResponse, onP2PAnswer,
			// onP2P and exitCall read them.
			if(null!=callbackTalk){
				callbackTalk.OnLineup(serverId, serviceName, serverNodeId,false);
			}
			// The stored call details go to the agent with StartCCBCall; the answer timeout is
			// 10000 ms, or 20000 ms when the call came from a back call.
			String businessName=callInfor.getBusinessName();
			String time=callInfor.getTime();
			String businessId=callInfor.getBusinessId();
			int answerTimeout=10000;//10秒
			if(isServerBackCall)
				answerTimeout=20000;//20秒
			//发呼
			AvcComm.StartCCBCall(serverId, serverNodeId, userName, businessName, userIdForDomain, time ,businessId ,"false", headUrl ,answerTimeout);
			
		}
	}
	
	/**
	 * 服务端同意振铃
	 */
	public void onLineupResponse(){
		// Reads the agent saved by onLineup, so callInfor must be set by then.
		if(null!=callbackTalk){
			String serverId=callInfor.getP2pUserId();
			String serviceName=callInfor.getP2pUserName();
			String headUrl = callInfor.getHeadUrl();
			AvcLog.printI(TAG, "onLineupResponse", "serverId:"+serverId);
			callbackTalk.OnLineupResponse(serverId, serviceName, headUrl);
		}
	}
	
	/**
	 * 音频或视频
	 * @param isAudio TRUE：音频接 FALSE：视频接
	 */
	public void onAudioOrVideo(boolean isAudio) {
		// Ignored when there is no talk room; the callback is told before the room switches mode.
		if (null != talkRoom) {
			AvcLog.printI(TAG, "onAudioOrVideo", "onlyAudio:"+isAudio);
			if (null!=callbackTalk) {
				callbackTalk.OnAudioOrVideo(isAudio);
			}
			talkRoom.setModel(isAudio);
		}
	}

	/**
	 * Resets the talk room's card item when a room exists; no third-party callback is told.
	 */
	public void onResetAV() {
		if (null != talkRoom) {
			AvcLog.printI(TAG, "onResetAV", "");
			talkRoom.onResetCardItem();
		}
	}
	
	/** 
	 * 显示笔锋文件
	 */
	public void onShowSign(String userData) {
		AvcLog.printI(TAG, "onShowSign", "userData:"+userData);
		// The sign data is logged in any case but only passed on when callbackTalk is set.
		if (null != callbackTalk) {
			//获取笔峰文件
			callbackTalk.OnShowSign(userData);
		}
	}
	
	/** 
	 * 关闭笔锋文件
	 */
	public void onCloseSign() {
		AvcLog.printI(TAG, "onCloseSign", "");
		if (null != callbackTalk) {
			callbackTalk.OnCloseSign();
		}
	}
	
	/** 
	 * 结束通话
	 * @param code 挂断原因值
	 */
	@Override
	public void setTalkCallBackExit(int code) {
		// OnExitWaiting reaches the third party before polling stops and IUser runs its own exit
		// handling.
		AvcLog.printI(TAG, "setTalkCallBackExit", "codeType:"+code);
		if( null != callbackTalk){
			callbackTalk.OnExitWaiting(code);
		}
		stopBusinessTimer();//停止业务轮询
		super.setTalkCallBackExit(code);
	}
	
	/** 
	 * 结束通话成功
	 * 先回调第三方在执行销毁第三方回调
	 */
	@Override
	public void setTalkCallBackExitSuccess() {
		// callbackTalk is dropped right after OnExitSuccess, so later events no longer reach the
		// third party until onStartCall sets a callback again.
		if (null != callbackTalk) {
			callbackTalk.OnExitSuccess();
			callbackTalk=null;
			AvcLog.printI(TAG,"setTalkCallBackExitSuccess", "---------------->");
		}
		//回呼只用于这一通呼叫
		isServerBackCall=false;
		serverBackCall=null;
		super.setTalkCallBackExitSuccess();
	}
	
	/** 
	 * 通话异常回调
	 */
	@Override
	public void setTalkCallBackException(int code,boolean isMcuCode) {
		// The third party hears the exception before IUser handles it.
		if (null != callbackTalk) {
			callbackTalk.OnException(code,isMcuCode);
		}
		super.setTalkCallBackException(code, isMcuCode);
	}
	
	/** 
	 * 即时聊天回调
	 */
	@Override
	public void onImReceiveMessage(String userCmd, String userData) {
		// Messages go to callbackTalk when one is set; IUser handles them only when none is set.
		if (null != callbackTalk) {
			AvcLog.printI(TAG, "onImReceiveMessage", "(business)userCmd:"+userCmd+",userData:"+userData);
			callbackTalk.OnImReceiveMessage(userCmd, userData);
		}
		else {
			super.onImReceiveMessage(userCmd, userData);
		}
	}
	/************************************************************************************************/
	/**
	 * 提交器疑议服务评价结果
	 * @param satisfactionType 服务评价结果
	 */
	public void onJudgeService(SatisfactionType satisfactionType){
		AvcLog.printI(TAG, "onJudgeService", "satisfactionType:"+satisfactionType);
		// A rating is recorded only while a call record exists; callInfor sends it to the center
		// node.
		if (null!=callInfor) {
			callInfor.onJudge(callCenterNodeID, satisfactionType);
		}
	}
	
	/** 
	 * 获取笔锋文件
	 * @param filePath 由第三方定义
	 */
	public void setSignFile(String filePath){
		AvcLog.printI(TAG, "setSignFile", "filePath:"+filePath);
		if (null!=callbackTalk) {
			callbackTalk.OnGetSignFile(filePath);
		}
	}
	/** 
	 * 第三方上传笔峰文件
	 * @param filePath 文件路径
	 * @param userTag 用户自定义标识
	 */
	public void onSendSignFile(String filePath,String userTag) {
		// Sent only while a talk room exists, to the agent node saved in callInfor, under the
		// fixed tag TRADINGCERTIFICATES.
		if (null != talkRoom) {
			AvcLog.printI(TAG, "onSendSignFile", "filePath:"+filePath+",userTag:"+userTag);
			AvcComm.Base64SendFile(callInfor.getP2pNodeId(), filePath, "TRADINGCERTIFICATES", userTag);
		}
	}
	
	/**
	 * 进入房间(点对点和排队)
	 */
	private void enterRoom(){
		// talking() from IUser runs before the room request; the room ID and password come from
		// the room set by setRoomInfor.
		talking();
		String roomid= roomInfor.getRoomID();
		String password = roomInfor.getPassword();
		AvcComm.EnterRoom(domain, roomid, password, "", true);
	}
	
	/************************************************************************************************/

	/**
	 * 阻回拨相应回调
	 * 
	 * @param serviceNodeId
	 * @param serviceId
	 * @param serviceName
	 * @param businessId
	 * @param businessName
	 */
	public void onServerBackCall(String serviceNodeId,String serviceId,String serviceName,String businessId,String businessName) {
		try {
			
			AvcLog.printI(TAG, "onServerBackCall", serviceNodeId+","+serviceId+","+serviceName+","+businessId+","+businessName);
			// A back call is taken only when a call record exists and no call is in progress;
			// otherwise the fields stay as they are and the result sent below is false.
			if (null!=callInfor&&!isMakeCall) {//用户发起了呼叫并在没有接通成功时
				if(null!=callbackLogin){
					Business business=new Business();
					// A non-numeric businessId throws here; the catch below logs it, and no result
					// is sent to the agent.
					business.setId(Integer.valueOf(businessId));
					business.setName(businessName);
					business.setOrderId(0);
					business.setTime("0");
					callbackLogin.OnServerBackCall(business, serviceId, serviceName);//第三方接通视频窗口
				}
				// These fields make the next onStartCall use SetCallService to this agent and make
				// onLineup use the longer answer timeout.
				isServerBackCall=true;
				serverBackCall=new UserInfo();
				serverBackCall.setNodeID(serviceNodeId);
				serverBackCall.setUserID(serviceId);
				serverBackCall.setUserName(serviceName);
			}			
			// Sends whether this request was taken. A call in progress keeps isServerBackCall from
			// its own back call until it ends, so isMakeCall rules that out.
			AvcComm.SendCallBackResult(serviceNodeId, isServerBackCall&&!isMakeCall);//给阻塞果列发消息成功
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AvcLog.printE(TAG, "onServerBackCall", "Exception:"+e);
		}
		
	}

	@Override
	public boolean isCustom() {
		return true;
	}

	/**
	 * GoogleID与客服会议室ID关联
	 * @param nodeID
	 */
	@Override
	public void setCallCenterNodeID(String nodeID) {
		// Stored first because getBusinessInfo, getAdvertInfo and sendStatusToCallCenter skip
		// their requests while it is null; the two other requests send it as given.
		callCenterNodeID = nodeID;
		AvcLog.printI(TAG, "setCallCenterNodeID", "nodeID:"+callCenterNodeID);
		
		// The queue wait time is requested only when polling was enabled earlier through
		// setCallbackBusiness.
		if(isOpenBusinessCheck){
			AvcComm.GetQueueWaitTime(callCenterNodeID);
		}
		
		//主动获取业务信息
		getBusinessInfo();
		//主动获取广告信息
		getAdvertInfo();
		//获取更新信息
		AvcComm.GetUpdateResource(callCenterNodeID);
		
		//发送自定义状态信息
		sendStatusToCallCenter();
	}

	/**
	 * 		
	 * 向呼叫中心发送状态<br>
	 * @param userState 有效值
	 * 1."offline"<br>
	 * 2."online"<br>
	 * 3."busy"<br>
	 * 4."meeting"
	 */
	@Override
	protected void setUserStatus(String userState) {
		// Any string is stored; the four listed values map to center codes, and anything else
		// reaches the center as offline.
		userStatus=userState;//提供设置功能，不会设置为内部指定值
		AvcLog.printI(TAG, "setUserStatus", "status:"+userStatus);
		// The raw string goes to the management side and the mapped code to the center, and the
		// room keeps the same string.
		AvcComm.SetStatus(userStatus);//自定义状态发送到管理平台表现
		sendStatusToCallCenter();//设置自定义状态功能值 中心内部使用
		if (null!=roomInfor) {
			roomInfor.setStatus(userStatus);
		}
	}

	/**
	 * 回呼的服务同意接听回调 覆盖原组件
	 * 
	 * @param userID			点对点的Id
	 * @param nodeID			点对点的服务Id
	 * @param isAgree			是否接听
	 */
	@Override
	public void onP2PAnswer(String userID, String nodeID, boolean isAgree) {
		// Runs under the same lock as onStartCall, so an answer cannot interleave with a new call
		// start; callInfor must already exist.
		lock.lock();
		try {
			AvcLog.printI(TAG, "onP2PAnswer", "userID:"+userID+",nodeId:"+nodeID+",isAgree:"+isAgree);
			int code=0;
			String serverId=callInfor.getP2pUserId();
			// Only the agent recorded by onLineup counts; any other agent who answers is told code
			// -31 and hung up.
			if (serverId.equals(userID)) {
				// Answers that arrive with no call in progress, or before an agent node is stored,
				// are ignored.
				if (!isMakeCall) {
					//没有发起呼叫，不处理挂断
					return;
				}
				String p2pNodeId=callInfor.getP2pNodeId();
				if (p2pNodeId.equals("")) {
					return;
				}
				if (null!=callbackTalk) {
					callbackTalk.OnServerAnswer(userID, isAgree, code);
				}
				if (null != callbackP2PTalk) {
					callbackP2PTalk.OnAnswer(userID, isAgree, code);
				}
				// Agreeing enters the room; refusing ends the call with code -67.
				if(isAgree){//同意接听
					enterRoom();
				}else{//拒接
					onExitCall(-67);
				}
			}else {
				//接听的服务端ID与呼叫的服务端ID不匹配
				code=-31;
				//此处Code只为回调
				AvcLog.printW(TAG, "onP2PAnswer", "接听的客服与呼叫的客服不匹配,自动挂断 serverId:"+userID+",code:"+code);
				if (null!=callbackTalk) {
					callbackTalk.OnServerAnswer(userID, isAgree, code);
				}
				if (null != callbackP2PTalk) {
					callbackP2PTalk.OnAnswer(userID, isAgree, code);
				}
				//协议挂断电话
				AvcComm.HangupCall(userID, nodeID);
			}
		} finally {
			lock.unlock();
		}
	}
	
	/** 
	 * 是否接受呼叫用户的邀请进入会议
	 */
	@Override
	public boolean onCallResponse(boolean isAgree) {
		// The room is entered only when IUser accepts the response and the answer is yes; in every
		// other case nothing more happens here.
		if (super.onCallResponse(isAgree)) {
			if(isAgree){//同意接听
				enterRoom();
			}
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 点对点成功后的回调
	 */
	@Override
	public void onP2P() {
		// Runs after the peer link forms: the agent saved in callInfor is invited with the room
		// password, so roomInfor and talkRoom must both exist.
		String password = roomInfor.getPassword();
		String serverId=callInfor.getP2pUserId();
		AvcLog.printI(TAG, "onP2P", "serverId:"+serverId);
		if (null != callbackTalk) {
			callbackTalk.OnP2P();
		}
		talkRoom.onInviteUser(serverId, password);
		super.onP2P();
	}
	
	/**
	 * 新添加成员
	 * @param groupMember 组件成员信息
	 */
	@Override
	protected void addMember(GroupMember groupMember) {
		// A new member is taken as the other side returning, so a paused session is reported as
		// resumed and an audio-only session as back to video; talkRoom must exist whenever a
		// callback is set.
		if (null != callbackTalk) {
			if(talkRoom.isPause()){
				AvcLog.printD(TAG, "addMember", "OnPauseOrRever(false)");
				callbackTalk.OnPauseOrRever(false);//恢复传译
			}
			if(talkRoom.isAudioOnly()){
				AvcLog.printD(TAG, "addMember", "OnAudioOrVideo(false)");
				callbackTalk.OnAudioOrVideo(false);//恢复视频传译，在原有回调中不恢复
			}
		}
	}
	/** 
	 * 传译暂停与恢复
	 * @param isPause YES 暂停 NO 恢复
	 */
	@Override
	protected void onPauseOrRever(boolean isPause) {
		if (null != callbackTalk) {
			AvcLog.printD(TAG, "onPauseOrRever", "OnPauseOrRever("+isPause+")");
			callbackTalk.OnPauseOrRever(isPause);
		}
	}
	
	/**
	 * 退出呼叫
	 * 
	 * @param codeType 退出的原因代码
	 */
	@Override
	public void exitCall(int codeType) {
		// Cleanup depends on how far the call got; a null callState means no call was started.
		AvcLog.printI(TAG, "exitCall", "codeType:"+codeType+",callState:"+callState);
		if (null!=callState) {//为了区别登陆后退出，非视频状态值为空
			// Still queued: the center request is cancelled, and every code except the three queue
			// codes becomes CALL_CANCEL_CENTER, e.g. EXIT_CALL is reported as CALL_CANCEL_CENTER
			// while CALL_WAITING_NO_SERVER is kept. Both exit callbacks then fire, which stops
			// polling and clears the back-call data.
			if (CallState.CONNCTING == callState ||CallState.REPLY==callState||CallState.INDEX==callState) {
				String businessId = callInfor.getBusinessId();
				int callId = callInfor.getCallId();
				// 连接中的取消呼叫
				AvcComm.CancelCallCenter(callCenterNodeID, businessId, callId+"");
				//根据传入参数，区分挂断值
				if (CodeType.CALL_WAITING_NO_SERVER!=codeType&&CodeType.CALL_LINE_CENTER_STOP!=codeType&&CodeType.CALL_LINE_UPDATE_BUSINESS!=codeType) {
					codeType=CodeType.CALL_CANCEL_CENTER;
				}
				setTalkCallBackExit(codeType);
				setTalkCallBackExitSuccess();
			}
			else if(callState == CallState.WATING_ANSWER||CallState.CALL_REQUEST==callState){//等待接听和排队回呼的 通话取消
				//取消坐席接听请求
				if (codeType==CodeType.EXIT_CALL) {
					boolean callIn=callInfor.isCallIn();
					if (callIn) {//呼入(拒接)
						onCallResponse(false);
					}else {//呼出(取消呼出)
						String serverId=callInfor.getP2pUserId();
						String serverNodeId=callInfor.getP2pNodeId();
						AvcComm.HangupCall(serverId, serverNodeId);
					}
					//转换退出值
					codeType=CodeType.CALL_HANGUP_MY;
				}
				//取消视频申请和拒接
				core.doCallHangup(codeType);
				//还原等待接听用户信息
				callInfor.setServer("", "", "");
				//伪造取消等待界面回调
				setTalkCallBackExit(codeType);
				//伪造退出成功回调
				setTalkCallBackExitSuccess();
			}
			else if ((callState == CallState.TALKING)) {
				// During a talk, exitTalking handles the exit; no callbacks fire here, and nothing
				// happens without a talk room.
				if (null!=talkRoom) {
					exitTalking(codeType);
				}
			}
		}
		else {//没有发起过呼叫就执行退出，可能是登陆阶段
			// Exiting before any call reports -74 only when a callback is set, and then drops that
			// callback.
			if (null!=callbackTalk) {
				setTalkCallBackExit(-74);//未知错误
				//伪造退出成功回调
				setTalkCallBackExitSuccess();
			}
		}
	}
	
	/** 
	 * 清楚所有数据(成员属性和内部属性)
	 */
	@Override
	protected void onClearData() {
		// Drops every callback, the room, the back-call agent and the advert manager, then empties
		// and releases the three lists; the null checks let this run more than once.
		callbackTalk=null;
		callbackBusiness=null;
		callbackAdvert=null;
		roomInfor=null;
		serverBackCall=null;
		advertManage=null;
		if (null!=preparetBusinessCategoriyList) {
			preparetBusinessCategoriyList.clear();
			preparetBusinessCategoriyList=null;
		}
		if (null!=showtBusinessCategoriyList) {
			showtBusinessCategoriyList.clear();
			showtBusinessCategoriyList=null;
		}
		if (null!=preparetAdvertBeanList) {
			preparetAdvertBeanList.clear();
			preparetAdvertBeanList=null;
		}
	}

}
