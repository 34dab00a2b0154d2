package com.fenvifen.callback;

/**
 * 功能：实时共享资源回调接口
 */
public interface CallbackShareResource {
    /**关闭共享资源*/
    void OnCloseShareResource();
}
