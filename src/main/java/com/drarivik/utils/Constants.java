/*
 * Shared request codes, map default position and server URLs; SERVER comes from the
 * electric.server system property with a built-in fallback.
 */
package com.drarivik.utils;

import com.amap.api.maps2d.model.LatLng;

public class Constants {
    public final static int SCANNIN_GREQUEST_CODE = 0x02;

    public final static String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final int CODE_LOGIN=0x01;

    public static final int CODE_PERSONAL=0x03;

    public static final LatLng BEIJING = new LatLng(39.90403, 116.407525);

    /** 服务器地址: 系统属性 electric.server */
    public static final String SERVER = System.getProperty("electric.server", "http://203.0.113.10/electric/app/");

    /**
     * Built once at class load by concatenation, so electric.server must be set before Constants
     * is first touched or both URLs keep the fallback.
     */
    public static final String V3_URL = SERVER + "public/";

    public static final String V3_URL_USER = SERVER + "user/";


    public static final String LAST_PILEID = "last_pileid";

    public static final String LATITUDE = "last_latitude";

    public static final String LONGITUDE = "last_longitude";

    public static final String STR_TOKEN = "token";



}
