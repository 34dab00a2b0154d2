package com.fenvifen.utils;

import com.fenvifen.bean.AdvertBean;
import com.fenvifen.bean.FtpBean;
import com.fenvifen.callback.CallbackAdvert;

import java.util.List;

/**
 * 功能：广告管理(通过FTP下载广告资源)
 * 下载部分由SDK调用的issue完成，这里只有调用者需要的成员
 */
public class AdvertManageUtil {
    private CallbackAdvert callbackAdvert;

    public AdvertManageUtil(CallbackAdvert callbackAdvert) {
        this.callbackAdvert = callbackAdvert;
    }

    /** 开始下载广告 */
    public void onStartDownload(FtpBean ftpBean, List<AdvertBean> advertBeanList) {
    }
}
