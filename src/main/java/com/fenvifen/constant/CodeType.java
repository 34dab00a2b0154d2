/*
 * Gathers the integer result codes shared by login, device and call handling. Each is a distinct
 * value that callers test with ==, as MyCore.getLoginFailMsg does for the five login errors.
 * Positive five-digit values are login errors (2000x) and device errors (5000x). Zero is a normal
 * result, and negative values are call exceptions and server hangup or exit reasons.
 */
package com.fenvifen.constant;

/**
 * 功能：记录异常信息和通讯异常的基础代码
 */
public class CodeType {
    /**
     * MyCore.getLoginFailMsg turns each of these five codes into a localized message; any other
     * code reaches the user only as its digits.
     */
    public static final int LOGIN_ERROR_USER = 20001;       //登陆错误，用户不存在
    public static final int LOGIN_ERROR_PWD = 20002;        //登陆错误，密码错误
    public static final int LOGIN_ERROR_ONLINE = 20003;     //登陆错误，用户已在线
    public static final int LOGIN_ERROR_RELOGIN = 20004;     //重新登陆
    public static final int LOGIN_ERROR_USERTYPE = 20021;     //用户类型序列号错误

    public static final int DEVICE_EXCEPTION_NUM = 50001;     //设备异常，序列号重复登陆
    public static final int DEVICE_ERROR_ID = 50002;          //设备异常，无效的设备ID
    public static final int DEVICE_ERROR_PWD = 50003;         //设备异常，密码错误
    public static final int DEVICE_ERROR_NO = 50004;          //设备异常，无此设备
    public static final int DEVICE_LOGINED = 50005;           //设备异常，当前设备状态已登陆
    public static final int DEVICE_ERROR_TYPE = 50006;        //设备异常，设备类型错误

    /**
     * Zero marks success; every failure code in this class is either a positive login or device
     * value or a negative call value.
     */
    public static final int NORMAL = 0;  //通讯正常
    /**getUserbytype异常*/
    public static final int EX_NO_CENTER_NODEID = -1;  //无法获得根端点
    public static final int EX_NO_NETWORK = -2;  //无网络或网络断开
    /**callrequest异常*/
    public static final int EX_STATE_MCU = -3;  //MCU状态异常，无法使用
    public static final int EX_STATE_LOGIN = -4;  //消息中心状态异常
    public static final int EX_REPEAT_CALL = -5;  //重复发起呼叫

    public static final int EX_NO_ROOM = -6;  //服务器创建房间异常

    public static final int EX_CALL_NULL_TALKBEAN_ = -7;  //自动呼叫的会话对象为空，会话对象不存在，此异常为固定调试异常

    public static final int EX_CALL_REQUEST_ERROR = -8;  //发起单呼失败，请检查参数后重新尝试


    //服务器错误代码详解（没有监控中心要注意临时监控中心）
    public static final int CALL_WAITING_NO_SERVER = -63;   //呼叫等待中坐席全忙或坐席都离线

    /**
     * The server codes run from -60 down to -75 with no gaps, so a new code added here needs a
     * value not already taken in that range.
     */
    public static final int CALL_CANCEL_CENTER = -64;   //呼叫等待中监控中心取消

    public static final int CALL_LINE_CENTER_STOP = -65;    //通信期间监控中心停止服务，当前无临时监控中心

    public static final int CALL_LINE_UPDATE_BUSINESS = -66;  //客服或图审修改了业务

    public static final int CALL_HANGUP_OTHER_ANSWER = -67;   //被其他用户应答

    public static final int CALL_HANGUP_OTHER = -68;  //对方挂断

    public static final int CALL_HANGUP_MY = -69;  //自己挂断

    public static final int EXIT_HANGUP_OTHER = -70;  //排队状态对方挂断

    public static final int EXIT_HANGUP_MY = -71; //排队状态自己挂断

    public static final int EXIT_CALL_SERVER_OFFLINE = -72; //服务器下线等待恢复

    public static final int EXIT_CALL_LOGING = -73;  //总控呼叫系统成功，点击登出按钮

    public static final int EXIT_CALL_FORCE = -74;  //用户强制退出登陆

    public static final int EXIT_CALL_MCU_FAIL = -75;  //初始化MCU失败，返回登陆页面

    /**
     * Sits apart from the server block, with -31 and -32 in the -30s range.
     */
    public static final int ERROR_CALL_SIGN = -30;  // 点击电子签名页面的取消

    public static final int EXIT_MEETING_SUCCESS = -62; //退出会议室成功

    public static final int EXIT_CALL_SERVER_NOMAL = -61; //客服系统正常下线

    public static final int EXIT_CALL = -60;  //单呼取消回调

    public static final int ERROR_CALL_SERVER_HANGUP =-31;  //表示对方挂断

    public static final int ERROR_CALL_USER_PAUSE_OR_REVER_ = -32; //表示用户暂停或接受会话

}
