package com.fenvifen.callback;

/**
 * 功能：广告回调接口
 */
public interface CallbackAdvert {
    /**开始更新广告*/
    void OnUpdating();
}
