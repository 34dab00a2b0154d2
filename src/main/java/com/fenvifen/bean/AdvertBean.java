/*
 * Immutable advert item built in one constructor call. Only id, md5 and loadingName can be read
 * back.
 */
package com.fenvifen.bean;

/**
 * 功能：广告项
 */
public class AdvertBean {
    private String id;
    private int orderId;
    private String type;
    /**
     * AdvertManageUtil compares this against the downloaded file's digest without regard to case,
     * so upper- or lowercase hex both match.
     */
    private String md5;
    /**广告持续播放时间*/
    private long totalTime;
    private String groupId;
    /**
     * AdvertManageUtil uses this both as the remote file name in the FTP directory and as the
     * local file name.
     */
    private String loadingName;

    public AdvertBean(String id, int orderId, String type, String md5, long totalTime, String groupId, String loadingName) {
        this.id = id;
        this.orderId = orderId;
        this.type = type;
        this.md5 = md5;
        this.totalTime = totalTime;
        this.groupId = groupId;
        this.loadingName = loadingName;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getLoadingName() {
        return loadingName;
    }
}
