/*
 * Receives instant-messaging and call-center events as method calls and turns their string
 * arguments into typed values or bean objects where needed. It then hands them to the AvcCore
 * given when the single instance was created. That instance lives in a static field and is built
 * on the first call to the(), so the core passed then is the one every later event reaches.
 * Several events come in item/end pairs: OnImageTipChange, OnGetBussinessItem, OnGetADXML,
 * OnGetAllConsumerInfo and OnGetMcuList each pass one entry per call, and the matching End handler
 * tells the core the list is complete. Numbers arrive as strings and are parsed with fallback
 * defaults, so a malformed value is printed as a stack trace instead of being thrown back to the
 * caller.
 */
package com.fenvifen.jni;

import com.fenvifen.base.AvcCore;
import com.fenvifen.bean.Business;
import com.fenvifen.bean.BusinessCategoriy;
import com.fenvifen.bean.FtpBean;
import com.fenvifen.bean.ShareImageBean;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.utils.AvcLog;

public class NetworkIMSEvent {
	/**
	 * Tag passed to every AvcLog call in this class.
	 */
	static final String TAG = "NetworkIMSEvent";
	/**
	 * Set once by the() and never cleared in this class, so the first instance stays in use for
	 * the rest of the process.
	 */
	private static NetworkIMSEvent mEvent;
	private AvcCore core;
	  /**
	   * Returns the shared instance, creating it with c only when none exists yet; on later calls
	   * c is ignored, so a different core passed afterwards receives no events.
	   */
	  public static NetworkIMSEvent the(AvcCore c){
	        if (mEvent == null) {
	            mEvent = new NetworkIMSEvent(c);
	        }  
	        
	        return mEvent;  
	  }
	  
	  /**
	   * Private, so instances come only from the().
	   */
	  private NetworkIMSEvent(AvcCore c){
		  this.core = c;
	  }
	/**
	 * Logs errcode and userid but not username, then passes all three to the core, which is left
	 * to interpret errcode.
	 */
	public void OnLogin(int errcode, String userid, String username) {
		AvcLog.printD(TAG, "OnLogin", "errcode:" + errcode + ",userid:"
				+ userid);
		core.setLoginState(errcode, userid, username);
	}

	public void OnLogout(int errcode) {
		
	}

	public void OnOnlineUserCount(int count) {
		
	}

	public void OnImage(String userid, String imgType, byte[] imgData) {
		
	}

	/**
	 * Only nodeid, contactid and status reach the core, and nodeid goes first, unlike the
	 * parameter order; the NAT address, local address and port are dropped.
	 */
	public void OnStatus(String contactid, String status, String nodeid,
			String nataddr, String localaddr, int localport) {
		AvcLog.printD(TAG, "OnStatus", "contactid:" + contactid + ",status:"
				+ status);
		core.onImUserStatus(nodeid,contactid, status);
	}

	public void OnGroupItem(String group, int index) {
		
	}

	public void OnGroupItemEnd() {
		
	}

	public void OnGroupAdd(String group, int index) {
		
	}

	public void OnGroupChangeName(String oldgroup, String newgroup) {
		
	}

	public void OnGroupChangeIndex(String group, int index) {
		
	}

	public void OnGroupRemove(String group) {
		
	}

	public void OnContactItem(String contactid, String contactname,
			String groupid, String initiator, boolean acceptflag,
			String svrid, String svraddr, int svrport, String svrtype,
			String nodeid, String nataddr, String localaddr, int localport,
			String status) {
		
	}

	public void OnContactItemEnd() {
		
	}

	public void OnContactApply(String contactid) {
		
	}

	public void OnContactAdmit(String contactid) {
		
	}

	public void OnContactChangeGroup(String contactid, String group) {
		
	}

	public void OnContactRemove(String contactid) {
		
	}

	public void OnContactSearch(String contactid, String contactname,
			String departName, String nodeid, String status) {
		
	}

	public void OnContactSearchEnd() {
		
	}

	public void OnOnlineMessage(String data) {
		
	}

	public void OnOnlineMessage(String contactid, String contactname,
			String nodeid, String msgtype, String msgcontent) {
		
	}

	public void OnOfflineMessage(String contactid, String msgtype,
			String msgcontent) {
		
	}

	public void OnSystemMessage(String adminname, String msgtype,
			String msgcontent) {
		
	}

	public void OnSystemMessageEnd() {
		
	}

	public void OnOrgListStart() {
		
	}

	public void OnOrgItem(String orgid, String orgName) {
		
	}

	public void OnOrgItemEnd() {
		
	}

	public void OnOrgDepartItem(String orgid, String departid,
			String departName, int levelid, String upgradeid, int orderid) {
		
	}

	public void OnOrgDepartItemEnd(String orgid, String departid) {
		
	}

	public void OnOrgDepartUserItem(String userid, String userName,
			String orgid, String departid, String nodeid, String status) {
		
	}

	public void OnOrgDepartUserItemEnd(String orgid, String departid) {
		
	}

	public void OnOrgListEnd() {
		
	}

	public void OnOrgMessage(String orgid, String orgname, String msgtype,
			String msgcontent) {
		
	}

	public void OnMonUpdateTime(String updateTime, String domain) {
		
	}

	public void OnMonGrpItem(String parentID, String grpID, String grpName,
			int levelID, String orderID) {
		
	}

	public void OnMonGrpItemEnd() {
		
	}

	public void OnMonDevItem(String grpID, String devID, String devName,
			String nodeID, String natAddr, int natPort, String localAddr,
			int localPort, int devType, int orderID, String bindMemID,
			int status, String termName, int termType) {
		
	}

	public void OnMonDevItemEnd(String grpID, String updateTime,
			boolean personalMeet) {
		
	}

	public void OnMonChlItem(String devID, String chlID, String chlName,
			int nStatus, int audID, int vdoID) {
		
	}

	public void OnMonChlItemChange(String devID, String chlID, String chlName,
			int nStatus, int audID, int vdoID) {
		
	}

	public void OnMonChlItemEnd() {
		
	}

	public void OnSearchDevInfo(String pid, String devid, String devname,
			int devType, String nodeid, String bindMemID, int status,
			int termType) {
		
	}

	public void OnSearchDevInfoEnd() {
		
	}

	public void OnMonDevCount(String groupid, int onlines, int alls,
			String domain) {
		
	}

	public void OnCallRequest(String memID, String nodeID) {
		
	}

	public void OnCallProcess(String memID, String nodeID, boolean bAgree) {
		
	}

	public void OnCallHangup() {
		
	}

	/**
	 * Logs the raw payload and forwards it to the core unchanged.
	 */
	public void OnUserData(String data) {
		AvcLog.printD(TAG, "OnUserData", "data:" + data);
		core.onUserData(data);
	}

	public void OnWEBServer(String url) {
		
	}

	public void OnGetAppointDomainRoomList(String data1, String data2, String data3, String data4, int data5, String data6, int data7, int data8, String data9, String data0) {
		
	}

	public void OnGetAppointDomainRoomListEnd(String data1, String data2) {
		
	}

	public void OnGetCallCenterServiceItem(String orgID, String departID, String userID, String userName, String nodeID) {
		
	}

	public void OnGetCallCenterServiceItemEnd() {
		
	}

	public void OnIsCustomer(boolean isCustomer) {
		
	}

	public void OnGetXML(String fromID, String xmlData) {
		
	}

	public void OnGetADXML(String fromID, String xmlData) {
		
	}

	public void OnGetClientMsg() {
		
	}

	public void OnRestart() {
		
	}

	
	public void OnCallDepartsItems(String departs) {	
	}
	
	

	
	public void OnServiceReplyApply(boolean isAccept,int lineIndex){
		
	}
	
	
	public void OnServiceLineIndex(int lineIndex){
		
	}
	
	
	 public void OnServiceLineUp(String    callcenterUserID,String    serviceUserID,String    serviceNodeID,String    serviceUserName){
		 
	 }
	
	 
    public void OnRequestComment(int closeDelayTime) {
		
	}

	public void OnClientAuth(String strAuthKey, String strAuthConnection) {
		
	}

	/**
	 * Passes the file path straight to the core's onGetSignFile without checking it.
	 */
	public void OnGetBase64Sendfile(String strFullPath) {
		AvcLog.printD(TAG, "OnGetBase64Sendfile", "strFullPath:" + strFullPath);
		core.onGetSignFile(strFullPath);
	}

	/**
	 * This four-argument overload is the one that reaches the core; isAccept is neither logged nor
	 * forwarded, only isOffline, lineIndex and callId are passed on.
	 */
	public void OnServiceReplyApply(boolean isAccept,boolean isOffline, int lineIndex,
			int callId) {
		AvcLog.printD(TAG, "OnServiceReplyApply", "isOffline:" + isOffline+",lineIndex:"+lineIndex+",callId:"+callId);
		core.onReply(isOffline,lineIndex,callId);
	}

	/**
	 * Passes the queue line index to the core together with callId, which the one-argument
	 * overload above lacks.
	 */
	public void OnServiceLineIndex(int lineIndex, int callId) {
		AvcLog.printD(TAG, "OnServiceLineIndex", "lineIndex:" + lineIndex+",callId:"+callId);
		core.onIndex(lineIndex,callId);
	}

	/**
	 * Forwards everything except callcenterUserID, which is not logged either.
	 */
	public void OnServiceLineUp(String callcenterUserID,
			String serviceUserID, String serviceNodeID,
			String serviceUserName, int callId) {
		AvcLog.printD(TAG, "OnServiceLineUp", "serviceUserID:" + serviceUserID+",serviceUserName:"+serviceUserName+",callId:"+callId);
		core.onLineup(serviceUserID,serviceNodeID,serviceUserName,callId);
	}

	/**
	 * OnGetNodeID and ONCCSLogin both store the call-center node id in the core, and the later
	 * call wins.
	 */
	public void OnGetNodeID(String nodeId) {
		AvcLog.printD(TAG, "OnGetNodeID", "nodeId:" + nodeId);
		core.setCallCenterNodeID(nodeId);
		
		
	}

	public void ONCCSLogin(String nodeId){	
		AvcLog.printD(TAG, "ONCCSLogin", "nodeId:" + nodeId);
		core.setCallCenterNodeID(nodeId);
	}
	 /**
	  * Clears the stored node id by setting it to null, so code that reads it from the core must
	  * handle null after a logout.
	  */
	 public void ONCCSLogout(){
		 AvcLog.printD(TAG, "ONCCSLogout", "");
		 core.setCallCenterNodeID(null);
	 }
	 
	 /**
	  * Carries no data; it only tells the core to refresh its advert information.
	  */
	 public void ONCCSUpdateAd(){
		 AvcLog.printD(TAG, "ONCCSUpdateAd", "");
		 core.onUpdateAdvertInfo();
	 }

	/**
	 * Builds one ShareImageBean per call and adds it to the core, and OnImageTipEnd later closes
	 * the list. RESDIRFTP is stored as the directory name, while RESDIRNAME and RESOURCETYPE are
	 * logged or ignored but never stored.
	 */
	public void OnImageTipChange(String RESDIRID, String RESDIRFTP,
			String RESDIRNAME, String RESOURCEID, String RESOURCENAME,
			String RESOURCETYPE, String RESOURCEMD5) {
		AvcLog.printD(TAG, "OnImageTipChange", "RESDIRID:" + RESDIRID+",RESDIRFTP:"+RESDIRFTP+",RESOURCEID:"+RESOURCEID+",RESOURCENAME:"+RESOURCENAME);
		ShareImageBean bean=new ShareImageBean();
		bean.setDirId(RESDIRID);
		bean.setDirName(RESDIRFTP);
		bean.setResourceId(RESOURCEID);
		bean.setResourceMd5(RESOURCEMD5);
		bean.setResourceName(RESOURCENAME);
		core.addImageItem(bean);
	}

	/**
	 * Closes the image list by handing the core the FTP connection data for the entries added by
	 * OnImageTipChange.
	 */
	public void OnImageTipEnd(String address, String portStr, String ftpdir,
			String upaccount, String uppassword, String downaccount,
			String downpassword) {
		AvcLog.printD(TAG, "OnImageTipEnd",
				"address:" + address+",ftpdir:"+ftpdir+",upaccount:"+upaccount);
		FtpBean ftp=new FtpBean();
		ftp.setDir(ftpdir);
		ftp.setDownloadPassWord(downpassword);
		ftp.setDownloadUserName(downaccount);
		ftp.setHost(address);
		// The port falls back to 21 when portStr does not parse. For example, "2121" gives 2121,
		// while "", "abc" or null keeps 21, because Integer.valueOf throws NumberFormatException
		// for each of them.
		int port=21;
		try {
			port=Integer.valueOf(portStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		ftp.setPort(port);
		ftp.setUploadUserName(upaccount);
		ftp.setUploadPassWord(uppassword);
		core.addImageItemEnd(ftp);
	}

	/**
	 * Forwards the id of the image to show, unparsed.
	 */
	public void OnImageTipShow(String imageId) {
		AvcLog.printD(TAG, "OnImageTipShow", "imageId:" + imageId);
		core.onImageResourceShow(imageId);
	}

	/**
	 * Carries no data; it asks the core to send the device information.
	 */
	public void OnGetTr1Info() {
		AvcLog.printD(TAG, "OnGetTr1Info", "");
		core.onSendDeviceInfo();
	}

	public void OnServiceOffLine() {
		
	}

	/**
	 * Carries no data; it asks the core to reload the business information.
	 */
	public void ONUpdateBusiness() {
		AvcLog.printD(TAG, "ONUpdateBusiness", "");
		core.onUpdateBusinessInfo();
	}

	public void OnFileMessage(String fileid, String filelength,
			String pathname, String peernodeid, String mcuid, String mcuaddr,
			int mcuport, int mcutype) {
		
	}

	/**
	 * Each call carries one business together with its group, and a fresh BusinessCategoriy is
	 * built every time, so a group with several businesses reaches the core once per business.
	 */
	public void OnGetBussinessItem(String businessName, String businessId,
			String businessOrder, String groupName, String groupId,
			String groupOrder, String groupTimes,String businessDescription,int useType) {
		AvcLog.printD(TAG, "OnGetBussinessItem", "groupId:"+groupId+",groupName:"+groupName+",businessId:"+businessId+",businessName:"+businessName);
		// groupOrderId stays 0 when groupOrder is null, empty or not a number, and that 0 also
		// feeds into orderId below.
		int groupOrderId=0;
		if(groupOrder!=null){
		    try {
		    	if(!groupOrder.equals(""))
		    		groupOrderId=Integer.valueOf(groupOrder);
		    } catch (Exception e) {
			    e.printStackTrace();
		    }
		}
		// orderId ranks businesses across groups by a single number. For example, groupOrder "3"
		// and businessOrder "12" give 3*1000+12 = 3012. The ranking holds only while businessOrder
		// stays below 1000, and an empty or unparsable businessOrder leaves orderId at 0 even when
		// the group order is set.
		int orderId=0;
		if(businessOrder!=null){
		    try {
		        // business order is ranked inside its group's order
                if (!businessOrder.equals(""))
                    orderId = groupOrderId * 1000
                            + Integer.valueOf(businessOrder);
		    } catch (Exception e) {
			    e.printStackTrace();
		    }
		}
		// gId and bId follow the same rule: null, empty or unparsable input leaves 0, so an id of
		// 0 can also mean the id was missing.
		int gId=0;
		if(groupId!=null){
			    try {
	                if (!groupId.equals(""))
	                    gId = Integer.valueOf(groupId);
			    } catch (Exception e) {
				    e.printStackTrace();
			    }
		}
		int bId=0;
		if(businessId!=null){
			    try {
	                if (!businessId.equals(""))
	                    bId = Integer.valueOf(businessId);
			    } catch (Exception e) {
				    e.printStackTrace();
			    }
		}
		Business businessInfor=new Business();
		businessInfor.setName(businessName);
		businessInfor.setId(bId);
		businessInfor.setOrderId(orderId);
		// The business's time is taken from groupTimes; there is no separate per-business time
		// argument.
		businessInfor.setTime(groupTimes);
		businessInfor.setDescription(businessDescription);
		businessInfor.setUseType(useType);
		BusinessCategoriy businessCategoriy=new BusinessCategoriy();
		businessCategoriy.setId(gId);
		businessCategoriy.setName(groupName);
		businessCategoriy.setOrderId(groupOrderId);
		core.addBusinessItem(businessCategoriy,businessInfor);
	}

	/**
	 * Tells the core that every business item has been delivered.
	 */
	public void OnGetBussinessItemEnd() {
		AvcLog.printD(TAG, "OnGetBussinessItemEnd", "");
		core.addBusinessItemEnd();
	}

	/**
	 * Adds one advert entry per call. The FTP connection fields repeat here but only the
	 * ad-specific ones are forwarded; OnGetADXMLEnd delivers the connection data.
	 */
	public void OnGetADXML(String ADDRESS, String PORT, String FTPDIR,
			String UPACCOUNT, String UPPASSWORD, String DOWNACCOUNT,
			String DOWNPASSWORD, String TYPE, String MODE, String ADFILENAME,
			String ADFILETYPE, String ADFILEMD5, String ADFILETIME,
			String ADORDERID, String ADID) {
		AvcLog.printD(TAG, "OnGetADXML", "ADDRESS:" + ADDRESS+",UPACCOUNT:"+UPACCOUNT+",ADFILENAME:"+ADFILENAME+",ADID:"+ADID);
		// The duration defaults to 10 and the order to 0 when ADFILETIME or ADORDERID is null or
		// not numeric. For example, ADFILETIME "15" gives 15, while "" keeps 10. The constant "0"
		// is passed to addAdvertInfo for every entry.
		int totalTime=10;
		int orderId=0;
		try {
			totalTime=Integer.valueOf(ADFILETIME);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			orderId=Integer.valueOf(ADORDERID);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		core.addAdvertInfo(ADID, orderId, ADFILETYPE, ADFILEMD5, totalTime, "0",ADFILENAME);
	}

	public void OnGetADXMLEnd(String ADDRESS, String PORT, String FTPDIR,
			String UPACCOUNT, String UPPASSWORD, String DOWNACCOUNT,
			String DOWNPASSWORD, String TYPE, String MODE) {
		AvcLog.printD(TAG, "OnGetADXMLEnd", "ADDRESS:" + ADDRESS+",FTPDIR:"+FTPDIR+",UPACCOUNT:"+UPACCOUNT);
		// Unlike OnImageTipEnd, an unparsable PORT here gives 0 rather than 21. TYPE is the only
		// connection argument not passed to the core.
		int port=0;
		try {
			port=Integer.valueOf(PORT);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		core.addAdvertInfoEnd(ADDRESS,port,FTPDIR,UPACCOUNT,UPPASSWORD,DOWNACCOUNT,DOWNPASSWORD,MODE);
	}

	public void ONCCSBusinessTypeADD(String BUSINESSTYPEID,
			String BUSINESSTYPENAME, String ORDERID) {
		
	}

	public void ONCCSBusinessTypeUpdate(String BUSINESSTYPEID,
			String BUSINESSTYPENAME, String ORDERID) {
		
	}

	public void ONCCSBusinessTypeDEL(String BUSINESSTYPEID) {
		
	}

	public void ONCCSBusinessADD(String BUSINESSID, String BUSINESSNAME,
			String CATEGORYID, String ORDERID) {
		
	}

	public void ONCCSBusinessUpdate(String BUSINESSID, String BUSINESSNAME,
			String CATEGORYID, String ORDERID, String TIMEAUTOANSWER) {
		
	}

	public void ONCCSBusinessDEL(String BUSINESSID) {
		
	}

	public void ONCCSBusinessMemberADD(String BUSINESSID,
			String BUSINESSNAME, String CATEGORYID, String ORDERID) {
		
	}

	public void ONCCSBusinessMemberDEL(String BUSINESSID,
			String BUSINESSNAME, String CATEGORYID, String ORDERID) {
		
	}

	public void ONCCSAdADD(String ADID, String ADFILENAME, String ADFILETYPE,
			String ADFILEMD5, String ADFILETIME, String ADORDERID) {
		
	}

	public void ONCCSAdUpdate(String ADID, String ADFILENAME,
			String ADFILETYPE, String ADFILEMD5, String ADFILETIME,
			String ADORDERID) {
		
	}

	public void ONCCSAdDEL(String ADID) {
		
	}

	/**
	 * Only a parsed port reaches the core. On a bad string the core's port is left as it was, and
	 * the error is logged at error level as well as printed.
	 */
	public void OnGetWebHttpPort(String portStr) {
		AvcLog.printD(TAG, "OnGetWebHttpPort", "portStr:" + portStr);
		try {
			int port=Integer.valueOf(portStr);
			core.setWebHttpPort(port);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AvcLog.printE(TAG, "OnGetWebHttpPort", "" + e);
		}
		
	}

	/**
	 * isOffline and callId stay strings here, and any parsing is left to the core.
	 */
	public void OnGetBusinessOffLine(String isOffline, String callId) {
		AvcLog.printD(TAG, "OnGetBusinessOffLine", "isOffline:" + isOffline+",callId:"+callId);
		core.onBusinessOfLine(isOffline, callId);
	}

	public void OnUpdateResource() {
		AvcLog.printD(TAG, "OnUpdateResource", "");
		core.onUpdateShareResource();
	}

	/**
	 * The wait time is passed as the raw string, so the core must parse or validate it.
	 */
	public void OnGetQueueWaitTime(String queueWaitTime) {
		AvcLog.printD(TAG, "OnGetQueueWaitTime", "queueWaitTime:" + queueWaitTime);
		core.setBusinessCheckTime(queueWaitTime);
	}

	/**
	 * Forwards all five values in their original order.
	 */
	public void OnGetCallBackInfo(String serviceNodeID, String serviceID,
			String serviceName, String businessID, String businessName) {
		AvcLog.printD(TAG, "OnGetCallBackInfo", "serviceID:" + serviceID+",businessID:"+businessID+",businessName:"+businessName);
		core.onServerBackCall(serviceNodeID,serviceID,serviceName,businessID,businessName);
	}

	/**
	 * Adds one consumer per call until OnGetAllConsumerInfoEnd; like that handler and
	 * OnGetHeadUrl, it writes no log line.
	 */
	public void OnGetAllConsumerInfo(String strNodeID, String strUserID,
			String strUserName, String strHeadUrl, String strStatus) {
		UserInfo userInfo=new UserInfo();
		userInfo.setNodeID(strNodeID);
		userInfo.setUserID(strUserID);
		userInfo.setUserName(strUserName);
		userInfo.setUserHeadUrl(strHeadUrl);
		userInfo.setUserStatus(strStatus);
		core.addCustomItem(userInfo);
	}

	public void OnGetAllConsumerInfoEnd() {
		core.addCustomItemEnd();
	}

	public void OnGetHeadUrl(String headUrl) {
		core.setHeadUrl(headUrl);
	}

	/**
	 * Forwards each MCU entry as received, and OnGetMcuListEnd then marks the list complete.
	 */
	public void OnGetMcuList(String strMcuID, String strIpAddr, int nLevel) {
		AvcLog.printD(TAG, "OnGetMcuList", "strMcuID:" + strMcuID+",strIpAddr:"+strIpAddr+",nLevel:"+nLevel);
		core.onGetMcuItem(strMcuID,strIpAddr,nLevel);
	}

	public void OnGetMcuListEnd() {
		AvcLog.printD(TAG, "OnGetMcuListEnd", "");
		core.onGetMcuItemEnd();
	}
	
}
