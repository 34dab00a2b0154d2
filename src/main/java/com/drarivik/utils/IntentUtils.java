package com.drarivik.utils;

import android.app.Activity;
import android.content.Intent;

import com.drarivik.StatusCode;
import com.drarivik.activitys.LoginActivity;

public class IntentUtils {

    public static void toLogin(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), Constants.CODE_LOGIN);
    }

    /** 服务器错误码: 登录失效或账号不存在时退出登录, 重新登录 (可在任意线程调用) */
    public static void handleError(int code, final Activity activity) {
        if (code != StatusCode.USER_ACCOUNT_NOT_EXIST && code != StatusCode.USER_TOKEN_INVALID
                && code != StatusCode.USER_LOGIN_TOKEN_ERROR) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AccountUtils.isLogin(activity)) {
                    AccountUtils.logout(activity);
                    toLogin(activity);
                }
            }
        });
    }

    public static void handleUserState(int userState, Activity activity, boolean flag) {
    }
}
