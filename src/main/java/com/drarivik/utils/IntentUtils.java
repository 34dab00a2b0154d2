/*
 * Moves the app between screens: toLogin opens the login screen for a result, handleError logs the
 * user out and reopens login for three account error codes, and handleUserState maps a user state
 * code to the next charging screen, starting it and finishing the current one.
 */
package com.drarivik.utils;

import android.app.Activity;
import android.content.Intent;

import com.drarivik.StatusCode;
import com.drarivik.activitys.BillingActivity;
import com.drarivik.activitys.LinkedPileActivity;
import com.drarivik.activitys.LoginActivity;
import com.drarivik.activitys.OnChargingActivity;
import com.drarivik.activitys.PrepareChargringActivity;
import com.drarivik.type.UserState;

public class IntentUtils {

    public static void toLogin(Activity activity) {
        // Started for a result with Constants.CODE_LOGIN so the caller's onActivityResult can tell
        // the login reply apart.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), Constants.CODE_LOGIN);
    }

    /** 服务器错误码: 登录失效或账号不存在时退出登录, 重新登录 (可在任意线程调用) */
    public static void handleError(int code, final Activity activity) {
        if (code != StatusCode.USER_ACCOUNT_NOT_EXIST && code != StatusCode.USER_TOKEN_INVALID
                && code != StatusCode.USER_LOGIN_TOKEN_ERROR) {
            return;
        }
        // Logout and the new screen are done on the UI thread whatever thread reported the error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a user who is still logged in is logged out and sent to login.
                if (AccountUtils.isLogin(activity)) {
                    AccountUtils.logout(activity);
                    toLogin(activity);
                }
            }
        });
    }

    /**
     * 按用户状态进入充电流程的下一界面并关闭当前界面; 已在对应界面时留在原处
     */
    public static void handleUserState(int userState, Activity activity, boolean flag) {
        UserState state = UserState.getType(userState);
        // Unknown state codes leave the screen unchanged.
        if (state == null) {
            return;
        }
        // linkedEnd is true on the LinkedPileActivity started with type "end"; the CHARGING and
        // CHARGE_SETTLEMENT_WAIT cases leave that screen in place.
        boolean linkedEnd = activity instanceof LinkedPileActivity && "end".equals(activity.getIntent().getStringExtra("type"));
        Class<?> next = null;
        String type = null;
        switch (state) {
            case FREE:
                // 没有充电 (启动失败或已结算): 回到下面的主界面
                if (activity instanceof LinkedPileActivity || activity instanceof OnChargingActivity) {
                    // The failure toast is shown only on a LinkedPileActivity that is not the
                    // "end" one; an "end" screen just closes.
                    if (activity instanceof LinkedPileActivity && !linkedEnd) {
                        AvToast.makeText(activity, "启动充电失败");
                    }
                    activity.finish();
                }
                break;
            case CHARGE_WAIT:
                // Only the prepare screen moves on to LinkedPileActivity with type "start"; other
                // screens stay.
                if (activity instanceof PrepareChargringActivity) {
                    next = LinkedPileActivity.class;
                    type = "start";
                }
                break;
            case CHARGING:
                // Any screen other than OnChargingActivity or the "end" LinkedPileActivity moves
                // to OnChargingActivity.
                if (!(activity instanceof OnChargingActivity) && !linkedEnd) {
                    next = OnChargingActivity.class;
                }
                break;
            case CHARGE_SETTLEMENT_WAIT:
                if (!linkedEnd) {
                    next = LinkedPileActivity.class;
                    type = "end";
                }
                break;
            case CHARGE_SETTLEMENT:
                // No screen check is made here, so every caller moves to BillingActivity.
                next = BillingActivity.class;
                break;
        }
        if (next != null) {
            Intent intent = new Intent(activity, next);
            if (type != null) {
                intent.putExtra("type", type);
            }
            // Starting the next screen and finishing this one replaces the current screen in the
            // back stack.
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
