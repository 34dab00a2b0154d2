/*
 * Mutable holder for FTP connection settings: host, port, remote directory, separate upload and
 * download credentials, and a transfer mode. AdvertManageUtil.onDownload connects with host and
 * port, logs in with the download credentials, and fetches files from dir. It switches to passive
 * mode only when mode is exactly "PASV".
 */
package com.fenvifen.bean;

/**
 * 功能：FTP服务器链接信息(广告、共享图片资源的下载)
 */
public class FtpBean {
    private String host;
    private int port;
    /**
     * Joined to a file name with "/" by AdvertManageUtil, so it should not end in a slash.
     */
    private String dir;
    /**
     * The upload user and password have setters only, and no code reads them.
     */
    private String uploadUserName;
    private String uploadPassWord;
    /**
     * The download user and password are the credentials passed to FTPClient.login.
     */
    private String downloadUserName;
    private String downloadPassWord;
    /**
     * Compared case-sensitively with "PASV". Any other value, including null, leaves Commons Net's
     * default active mode.
     */
    private String mode;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setUploadUserName(String uploadUserName) {
        this.uploadUserName = uploadUserName;
    }

    public void setUploadPassWord(String uploadPassWord) {
        this.uploadPassWord = uploadPassWord;
    }

    public String getDownloadUserName() {
        return downloadUserName;
    }

    public void setDownloadUserName(String downloadUserName) {
        this.downloadUserName = downloadUserName;
    }

    public String getDownloadPassWord() {
        return downloadPassWord;
    }

    public void setDownloadPassWord(String downloadPassWord) {
        this.downloadPassWord = downloadPassWord;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
