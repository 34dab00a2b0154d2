package com.fenvifen.evcall.callback;

/**
 * 功能：界面(holder)通知所在Activity的回调
 */
public interface ActivityCallback {
    /**更新登录状态*/
    void onUpdateLoginState(boolean isConnectOk);
    /**切换主界面：业务界面或视频界面*/
    void onChangeMainLayoutHolder(boolean isBusinessView);
    /**显示评价*/
    void onShowEvaluation();
    /**显示设置界面*/
    void onShowSettingView(boolean isShow);
    /**广告窗口大小变化*/
    void onChangeAdvertViewSize(int left, int top, int right, int bottom);
    /**是否允许旋转方向*/
    void onOrientationDirection(boolean isOrientation);
}
