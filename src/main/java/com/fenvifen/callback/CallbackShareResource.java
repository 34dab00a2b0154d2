package com.fenvifen.callback;

/**
 * 功能：实时共享资源回调接口
 */
public interface CallbackShareResource {
    /**共享资源等待下载*/
    void OnShareResourceWaiting(String resourceId);
    /**共享资源下载中*/
    void OnShareResourceDownloading(String resourceId);
    /**共享资源下载成功(MD5校验通过)*/
    void OnShareResourceSuccess(String resourceId);
    /**共享资源下载失败或MD5校验不符*/
    void OnShareResourceFail(String resourceId);
    /**显示共享资源
     @param filePath 本地文件路径*/
    void OnShowShareResource(String resourceId, String filePath);
    /**关闭共享资源*/
    void OnCloseShareResource();
}
