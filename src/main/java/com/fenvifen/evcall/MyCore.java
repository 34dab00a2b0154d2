/*
 * Keeps the client's session state in one object: login state and user, whether the monitoring
 * center is open, whether a call is in use, the chosen business and user, a headset flag and the
 * business category tree. setXmlStr parses order XML into a three-valued isYuyueBusiness flag,
 * which getBusinessList then uses to filter businesses by useType, so the XML should be set before
 * the list is read. The other methods map login and network states to HandlerType values, turn
 * login error codes into localized text, switch the speakerphone and log out through SDK on
 * destroy.
 */
package com.fenvifen.evcall;

import android.content.Context;
import android.media.AudioManager;
import android.util.Xml;

import com.fenvifen.SDK;
import com.fenvifen.bean.Business;
import com.fenvifen.bean.BusinessCategoriy;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.constant.CodeType;
import com.fenvifen.constant.HandlerType;
import com.fenvifen.constant.LoginState;
import com.fenvifen.constant.NetState;
import com.fenvifen.evcall.xinfang.OrderBean;
import com.fenvifen.utils.AvcLog;
import com.drarivik.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能：MyCore
 */
public class MyCore {
    final String TAG = "MyCore";
    /**
     * Starts at INITSTATE, so getLoginStateHandlerType returns LOGIN_INIT until setLoginState is
     * called.
     */
    private LoginState loginState = LoginState.INITSTATE;
    private boolean openCenterState = false;//获取监控中心是否开启
    private String loginUserIdForDomain;
    private String loginUserName;
    private boolean isCall = false;// 当前是否在使用
    /**
     * Starts empty rather than null; setBusinessCategoriys may still store null, which
     * getBusinessList treats as an empty tree.
     */
    private List<BusinessCategoriy> businessCategoriys = new ArrayList<>();
    private Business callBusiness;
    private UserInfo callUser;

    public boolean isHasHeadset() {
        return hasHeadset;
    }

    public void setHasHeadset(boolean hasHeadset) {
        this.hasHeadset = hasHeadset;
    }

    private boolean hasHeadset = false;
    private Context context;
    private boolean isServer;
    /**
     * Three states: null means no filter (no XML, empty XML or a parse exception), true keeps
     * useType 0 businesses and false keeps useType 1.
     */
    private Boolean isYuyueBusiness;//当前所选业务是否是预约业务;
    private String xmlStr;

    public MyCore(Context context) {
        this.context = context;
    }

    /**
     * Looked up from the context on each call, so the context given to the constructor must still
     * be usable when the speaker methods run.
     */
    private AudioManager getAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /*** 设置为扬声器 */
    public void setSpeakerOn() {
        // Routes audio output through the speakerphone via the system audio service; setSpeakerOff
        // turns that routing back off.
        getAudioManager().setSpeakerphoneOn(true);
        AvcLog.printD(TAG, "setSpeakerOn", "");
    }

    /*** 设置为听筒 */
    public void setSpeakerOff() {
        getAudioManager().setSpeakerphoneOn(false);
        AvcLog.printD(TAG, "setSpeakerOff", "");
    }

    public UserInfo getCallUser() {
        return callUser;
    }

    public void setCallUser(UserInfo callUser) {
        this.callUser = callUser;
    }

    public Boolean getIsYuyueBusiness() {
        return isYuyueBusiness;
    }

    public String getXmlStr() {
        return xmlStr;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public boolean isServer() {
        return isServer;
    }

    public void setServer(boolean isServer) {
        this.isServer = isServer;
    }

    public Business getCallBusiness() {
        return callBusiness;
    }

    public void setCallBusiness(Business callBusiness) {
        this.callBusiness = callBusiness;
    }

    /**
     * Returns the stored list itself, so changes a caller makes alter what getBusinessList reads.
     */
    public List<BusinessCategoriy> getBusinessCategoriys() {
        return businessCategoriys;
    }

    public void setBusinessCategoriys(
            List<BusinessCategoriy> businessCategoriys) {
        this.businessCategoriys = businessCategoriys;
    }

    /**
     * 筛选业务：按当前是否为预约业务过滤
     */
    public List<Business> getBusinessList() {
        // Iterates a copy of the category list, so the stored list is read only once, by addAll.
        List<BusinessCategoriy> tempCategoriy = new ArrayList<>();
        List<Business> list = new ArrayList<>();
        if (businessCategoriys != null && businessCategoriys.size() > 0) {
            tempCategoriy.addAll(businessCategoriys);
            List<Business> businessList;
            for (BusinessCategoriy temp : tempCategoriy) {
                businessList = temp.getBusinessInforList();
                if (businessList != null && businessList.size() > 0) {
                    // With no filter, every business of every category is added, in category
                    // order.
                    if( isYuyueBusiness==null){
                        list.addAll(businessList);
                    }else {
                        boolean save;
                        for(Business business: businessList){
                            int usetype = business.getUseType();
                            save = false;
                            // Example: businesses with useType 0, 1 and 2 give only the useType 0
                            // one when the flag is true and only the useType 1 one when it is
                            // false; any other useType is dropped whenever a filter is set.
                            if (isYuyueBusiness && usetype == 0) {
                                save = true;
                            } else if (!isYuyueBusiness && usetype == 1) {
                                save = true;
                            }
                            System.out.println("[getBusinessList] usertype:"+usetype+",save:"+save);
                            if (save) {
                                list.add(business);
                            }

                        }
                    }
                }
            }
            // Clears only the local copy; the stored categories stay untouched.
            tempCategoriy.clear();
        }
        // Always a new list, which is empty when there are no categories or when nothing passes
        // the filter.
        return list;
    }

    public boolean isCall() {
        return isCall;
    }

    public void setCall(boolean isCall) {
        this.isCall = isCall;
    }

    public boolean isOpenCenterState() {
        return openCenterState;
    }

    public void setOpenCenterState(boolean openCenterState) {
        this.openCenterState = openCenterState;
    }

    public String getLoginUserIdForDomain() {
        return loginUserIdForDomain;
    }

    /**
     * The only setter for loginUserName, so the id and the name are always replaced together.
     */
    public void setLoginUserIdForDomain(String loginUserIdForDomain,
                                        String userName) {
        this.loginUserIdForDomain = loginUserIdForDomain;
        this.loginUserName = userName;
    }

    public LoginState getLoginState() {
        return loginState;
    }

    public void setLoginState(LoginState loginState) {
        this.loginState = loginState;
    }

    /**
     * Example: 20002 gives the error_pwd string, while a code outside the five login errors, such
     * as 50001, is returned as its digits "50001".
     */
    public String getLoginFailMsg(int errcode) {
        String msg = "" + errcode;
        if (errcode == CodeType.LOGIN_ERROR_USER) {
            msg = context.getString(R.string.error_user);
        } else if (errcode == CodeType.LOGIN_ERROR_PWD) {
            msg = context.getString(R.string.error_pwd);
        } else if (errcode == CodeType.LOGIN_ERROR_ONLINE) {
            msg = context.getString(R.string.error_online);
        } else if (errcode == CodeType.LOGIN_ERROR_RELOGIN) {
            msg = context.getString(R.string.error_relogin);
        } else if (errcode == CodeType.LOGIN_ERROR_USERTYPE) {
            msg = context.getString(R.string.error_usertype);
        }
        return msg;
    }

    public HandlerType getLoginStateHandlerType() {
        return getHandlerType(loginState);
    }

    /**
     * Each listed state maps to one HandlerType; any value not listed yields null, and a null
     * state throws NullPointerException from the switch.
     */
    public HandlerType getHandlerType(LoginState loginState) {
        HandlerType handleType;
        switch (loginState) {
            case DISCONNECT:
                handleType = (HandlerType.LOGIN_DISCONNECT);
                break;
            case CONNECTING:
                handleType = (HandlerType.LOGIN_CONNECTING);
                break;
            case CONNECTED:
                handleType = (HandlerType.LOGIN_CONNECTED);
                break;
            case RECONNECT:
                handleType = (HandlerType.LOGIN_RECONNECT);
                break;
            case CONNECT_BUSY:
                handleType = (HandlerType.LOGIN_CONNECT_BUSY);
                break;
            case CONNECT_FAIL:
                handleType = (HandlerType.LOGIN_CONNECT_FAIL);
                break;
            case LOGIN_SUCCESS:
                handleType = (HandlerType.LOGIN_SUCCESS);
                break;
            case LOGIN_FAIL:
                handleType = (HandlerType.LOGIN_FAIL);
                break;
            case LOGIN_OUT:
                handleType = (HandlerType.LOGIN_OUT);
                break;
            case INITSTATE:
                handleType = (HandlerType.LOGIN_INIT);
                break;
            case LOGINING:
                handleType = (HandlerType.LOGIN_LOADING);
                break;

            default:
                handleType = null;
                break;
        }
        return handleType;
    }

    /**
     * Only NET_CONNECTED maps to its own type; every other NetState is reported as NET_ERROR, and
     * null throws NullPointerException.
     */
    public HandlerType getHandleType(NetState netState) {
        HandlerType handleType;
        switch (netState) {
            case NET_CONNECTED:
                handleType = (HandlerType.NET_CONNECTED);
                break;

            default:
                handleType = (HandlerType.NET_ERROR);
                break;
        }
        return handleType;
    }

    /**
     * Only calls SDK.onLogout; the fields of this object keep their values.
     */
    public void onDestroy() {
        SDK.onLogout();
    }


    public void setXmlStr(String xmlStr) {
        this.xmlStr = xmlStr;
        // Reset before parsing, so a null, empty or unparsable string leaves no filter; an
        // exception thrown mid-parse skips the false at the end and keeps null.
        this.isYuyueBusiness = null;
        if (xmlStr != null && xmlStr.length() > 0) {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xmlStr));
                int event = parser.getEventType();
                OrderBean orderBean = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Tag names are matched case-insensitively, so "ORDER" or "order" also
                            // starts a new OrderBean and discards any unfinished one.
                            if ("Order".toLowerCase().equals(
                                    parser.getName().toLowerCase())) {
                                orderBean = new OrderBean();
                            } else if (orderBean != null) {
                                String name = parser.getName();
                                // Advances to the child's text so it can be read; the outer
                                // parser.next() then moves past it, so the loop never sees this
                                // text event.
                                parser.next();
                                String text = parser.getText();
                                if ("status".toLowerCase().equals(
                                        name.toLowerCase())) {
                                    try {
                                        // A non-numeric status is printed and skipped, leaving the
                                        // bean's status as it was.
                                        orderBean.setStatus(Integer.valueOf(text));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else if ("stime".toLowerCase().equals(
                                        name.toLowerCase())) {
                                    orderBean.setStime(text);
                                } else if ("etime".toLowerCase().equals(
                                        name.toLowerCase())) {
                                    orderBean.setEtime(text);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (orderBean != null
                                    && "Order".toLowerCase().equals(
                                    parser.getName().toLowerCase())) {
                                // Checks the order against the current clock time; the first order
                                // that passes sets the flag to true and ends parsing at once, so
                                // later orders are never read.
                                boolean isYue = orderBean
                                        .isYuyue(System.currentTimeMillis());
                                if (isYue){
                                    isYuyueBusiness=true;
                                    return;
                                }else{
                                    // Drops the failed order, so following child tags are ignored
                                    // until the next Order opens.
                                    orderBean = null;
                                }
                            }
                            break;
                        default:
                            break;

                    }
                    event = parser.next();
                }
                // Reached only when the document ends with no order passing, so getBusinessList
                // then keeps useType 1 businesses.
                isYuyueBusiness=false;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
