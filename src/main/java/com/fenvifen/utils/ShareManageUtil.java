/*
 * Keeps the list of shared images and a download state per resource id, downloads the images over
 * FTP on a background thread and reports each state change and show request to a
 * CallbackShareResource. A round runs in a set order: onGetSharedImageInfo clears both collections
 * and asks AvcCore for the FTP info, addImageItem is called for each image, and addImageItemEnd
 * starts the downloads. The download thread and the UI calls meet in the synchronized setState on
 * the same lock. An image picked for showing is shown at once if already downloaded, otherwise as
 * soon as its download succeeds.
 */
package com.fenvifen.utils;

import com.fenvifen.base.AvcCore;
import com.fenvifen.bean.FtpBean;
import com.fenvifen.bean.ShareImageBean;
import com.fenvifen.callback.CallbackShareResource;
import com.fenvifen.constant.HandlerType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：共享图片资源管理(通过FTP下载并显示)
 * 每张图片的状态为 TALK_SHARE_RESOURCE_WAITING/DOWNING/SUCCESS/FAIL，状态变化时通知回调，
 * 当前显示的图片下载成功后通知显示(带本地文件)
 */
public class ShareManageUtil {
    static final String TAG = "ShareManageUtil";
    static final String dir = "FenvifenShare";

    private AvcCore core;
    private CallbackShareResource callbackShareResource;
    /**
     * Files are named by resource name under this folder, so two images with the same name share
     * one file.
     */
    private String downloadDir = AvcLog.getExternalStoragePath() + File.separator + dir;
    /**共享图片列表*/
    private List<ShareImageBean> imageList = new ArrayList<ShareImageBean>();
    /**各图片的下载状态*/
    private Map<String, HandlerType> imageStates = new HashMap<String, HandlerType>();
    /**当前显示的图片ID*/
    private String showId;

    public ShareManageUtil(AvcCore core) {
        this.core = core;
    }

    /** 设置回调，设为null即关闭共享资源 */
    public synchronized void setCallbackShareResource(CallbackShareResource callbackShareResource) {
        // Only a change from a set callback to null sends OnCloseShareResource, and it goes to the
        // old callback.
        if (callbackShareResource == null && this.callbackShareResource != null) {
            this.callbackShareResource.OnCloseShareResource();
        }
        this.callbackShareResource = callbackShareResource;
    }

    /** 获取共享图片资源信息 */
    public synchronized void onGetSharedImageInfo(String info) {
        // Both collections are cleared together, so each id in the list has a state.
        imageList.clear();
        imageStates.clear();
        core.getSharedImgFtpInfo();
    }

    /** 添加共享图片资源 */
    public synchronized void addImageItem(ShareImageBean bean) {
        imageList.add(bean);
        setState(bean, HandlerType.TALK_SHARE_RESOURCE_WAITING);
    }

    /** 共享图片资源添加完成，开始逐个下载 */
    public void addImageItemEnd(final FtpBean ftpBean) {
        final List<ShareImageBean> images;
        synchronized (this) {
            // The copy lets the download loop run without holding the lock, unaffected by later
            // clears or adds.
            images = new ArrayList<ShareImageBean>(imageList);
        }
        new Thread() {
            @Override
            public void run() {
                for (ShareImageBean bean : images) {
                    setState(bean, HandlerType.TALK_SHARE_RESOURCE_DOWNING);
                    // Downloads run one at a time in list order, outside the lock. Each image goes
                    // from DOWNING to SUCCESS or FAIL.
                    boolean downloaded = AdvertManageUtil.onDownload(ftpBean, bean.getResourceName(), getFile(bean), bean.getResourceMd5());
                    setState(bean, downloaded ? HandlerType.TALK_SHARE_RESOURCE_SUCCESS : HandlerType.TALK_SHARE_RESOURCE_FAIL);
                }
            }
        }.start();
    }

    /** 显示共享图片 */
    public synchronized void onShowImage(String id) {
        showId = id;
        for (ShareImageBean bean : imageList) {
            if (bean.getResourceId().equals(id)) {
                HandlerType state = imageStates.get(id);
                if (state == HandlerType.TALK_SHARE_RESOURCE_SUCCESS) {
                    onShow(bean);
                } else {
                    setState(bean, state);
                }
            }
        }
    }

    /** 显示上一张 */
    public synchronized void onShowLeft() {
        onShowNext(-1);
    }

    /** 显示下一张 */
    public synchronized void onShowRight() {
        onShowNext(1);
    }

    private void onShowNext(int step) {
        // Takes the last match. If showId is not in the list, index stays -1 and a right step
        // shows the first image. There is no wrap: in a list of 3 with showId at index 2, a right
        // step gives 3 and nothing happens.
        int index = -1;
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getResourceId().equals(showId)) {
                index = i;
            }
        }
        index += step;
        if (index >= 0 && index < imageList.size()) {
            onShowImage(imageList.get(index).getResourceId());
        }
    }

    private File getFile(ShareImageBean bean) {
        return new File(downloadDir, bean.getResourceName());
    }

    /** 记录图片状态并通知回调，当前显示的图片下载成功后显示 */
    private synchronized void setState(ShareImageBean bean, HandlerType state) {
        String id = bean.getResourceId();
        imageStates.put(id, state);
        AvcLog.printI(TAG, "setState", id + ":" + state);
        // With no callback the state is still recorded, so a later onShowImage can report it.
        if (callbackShareResource == null) {
            return;
        }
        switch (state) {
            case TALK_SHARE_RESOURCE_WAITING:
                callbackShareResource.OnShareResourceWaiting(id);
                break;
            case TALK_SHARE_RESOURCE_DOWNING:
                callbackShareResource.OnShareResourceDownloading(id);
                break;
            case TALK_SHARE_RESOURCE_SUCCESS:
                callbackShareResource.OnShareResourceSuccess(id);
                // This is how an image picked while it was still downloading gets shown.
                if (id.equals(showId)) {
                    onShow(bean);
                }
                break;
            // FAIL and any other state are reported as a failure.
            default:
                callbackShareResource.OnShareResourceFail(id);
                break;
        }
    }

    private void onShow(ShareImageBean bean) {
        if (callbackShareResource != null) {
            callbackShareResource.OnShowShareResource(bean.getResourceId(), getFile(bean).getAbsolutePath());
        }
    }
}
