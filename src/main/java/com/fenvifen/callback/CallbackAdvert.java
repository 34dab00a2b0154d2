package com.fenvifen.callback;

import com.fenvifen.bean.AdvertBean;

/**
 * 功能：广告回调接口
 */
public interface CallbackAdvert {
    /**开始更新广告*/
    void OnUpdating();
    /**广告文件下载完成且MD5校验通过
     @param filePath 本地文件路径*/
    void OnDownloadSuccess(AdvertBean advert, String filePath);
    /**广告文件下载失败或MD5校验不符*/
    void OnDownloadFail(AdvertBean advert);
}
