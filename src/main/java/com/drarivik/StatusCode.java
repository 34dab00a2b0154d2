/*
 * Server result codes as short constants, implicitly public static final because they sit in an
 * interface. 100 to 102 form a low general range, 1001 to 1031 cover account, station, pile,
 * charging and card errors, and 1100 stands apart.
 */
package com.drarivik;

public interface StatusCode {

    /**
     * The low range, separate from the 1000-and-up codes.
     */
    short SYSTEM_ERROR=100;
    short SMS_SEND_ERROR = 101;
    short QUERY_TYPE_ERROR = 102;
    /**
     * Codes for malformed phone number and password input.
     */
    short PHONE_NUMBER_ERROR=1001;
    short PASSWORD_STR_ERROR=1002;
    /**
     * 验证码错误
     */
    short IDENTIFY_CODE_ERROR=1003;
    /**
     * 验证码无效
     */
    short IDENTIFY_CODE_INVALID=1004;
    /**
     * 手机号已经存在用户
     */
    short PHONE_NUMBER_EXIST_USER=1005;
    /**
     * Declaration order is not numeric, since 1010 is declared before 1009, so look codes up by
     * name rather than by position.
     */
    short USER_NOT_EXIST=1006;
    /**
     * id 为空
     */
    short USER_ACCOUNT_NOT_EXIST=1007;
    /**
     * 密币失败
     */
    short USER_TOKEN_INVALID = 1008;
    /**
     * 密币失败
     */
    short USER_LOGIN_TOKEN_ERROR = 1010;
    /**
     * 密碼与令牌不一致
     */
    short USER_PASSWORD_ERROR = 1009;
    /**
     * 手机号或密码不正确
     */
    short USER_PHONE_OR_PWD_ERROR=1011;
    /**
     * 经纬度格式错误
     */
    short EARTH_POINT_ERROR=1012;
    /**
     * 充电站不存在
     */
    short STATION_NOT_EXIST=1013;
    /**
     * 桩不存在
     */
    short PILE_NOT_EXIST=1014;
    /**
     * 上传的文件大小太大
     */
    short FILE_IS_TOO_LAGE=1015;
    /**
     * 配置文件不合法,wrong file content
     */
    short FILE_CONTENT_ERROR=1016;
    /**
     * 充电控制参数错误
     */
    short CHARGE_CONTROL_ARG_ERROR=1017;
    /**
     * 桩状态不正常
     */
    short PILE_STATE_ERROR=1018;
    /**
     * 充电枪状态不正常，正在充电状态，总不能用来充电接口吧
     */
    short USER_IS_CHARGING=1019;
    /**
     * 充电枪状态不正常，不是正在充电状态，总不能用来结束充电接口吧！
     */
    short USER_IS_NOT_CHARGING=1020;
    /**
     * 充电枪状态不正常，不是正在充电状态，总不能用来查看明细接口吧！
     */
    short USER_IS_NOT_IN_CHARGE_SETTLEMENT=1021;
    /**
     * 非法充电结束类型
     */
    short CHARGE_END_TYPE_ERROR=1022;
    /**
     * 充电卡不存在
     */
    short CARD_NOT_EXIST=1023;
    /**
     * 充电卡正在使用中
     */
    short CARD_IS_USEING=1024;
    /**
     * 充电卡已经丢失
     */
    short CARD_IS_LOSE=1025;
    /**
     * 充电卡状态不正常
     */
    short CARD_STATE_ERROR=1026;
    /**
     * 充电卡数据不合法
     */
    short CARD_DATA_ERROR=1027;
    /**
     * 充电卡存在未处理的交易
     */
    short EXIST_TRADE=1028;
    /**
     * 有未结束且已结算的交易
     */
    short USER_STATE_ERROR_NO_SETTLEMENT_INFO=1029;
    /**
     * 充电枪状态错误，非充电状态的交易可以进行下一步
     */
    short USER_STATE_ERROR_NOT_IN_CHARGEING=1030;
    /**
     * 用户没有绑定银行卡
     */
    short USER_NOT_BIND_CARD=1031;
    /**
     * The only code above the 1001 to 1031 run.
     */
    short BALANCE_NOT_ENOUGH=1100;

}
