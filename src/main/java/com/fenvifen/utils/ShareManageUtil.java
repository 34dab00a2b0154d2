package com.fenvifen.utils;

import com.fenvifen.base.AvcCore;
import com.fenvifen.bean.FtpBean;
import com.fenvifen.bean.ShareImageBean;
import com.fenvifen.callback.CallbackShareResource;

/**
 * 功能：共享图片资源管理(通过FTP下载并显示)
 * 下载和显示部分由SDK调用的issue完成，这里只有调用者需要的成员
 */
public class ShareManageUtil {
    private AvcCore core;
    private CallbackShareResource callbackShareResource;

    public ShareManageUtil(AvcCore core) {
        this.core = core;
    }

    public void setCallbackShareResource(CallbackShareResource callbackShareResource) {
        this.callbackShareResource = callbackShareResource;
    }

    /** 获取共享图片资源信息 */
    public void onGetSharedImageInfo(String info) {
    }

    /** 添加共享图片资源 */
    public void addImageItem(ShareImageBean bean) {
    }

    /** 共享图片资源添加完成 */
    public void addImageItemEnd(FtpBean ftpBean) {
    }

    /** 显示共享图片 */
    public void onShowImage(String id) {
    }

    /** 显示上一张 */
    public void onShowLeft() {
    }

    /** 显示下一张 */
    public void onShowRight() {
    }
}
