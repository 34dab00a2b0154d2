/*
 * Mutable record for one shared image resource: its directory id and name, and the resource's id,
 * checksum and file name. Only the resource fields can be read back.
 */
package com.fenvifen.bean;

/**
 * 功能：共享图片资源项
 */
public class ShareImageBean {
    /**
     * dirId and dirName have setters only.
     */
    private String dirId;
    private String dirName;
    private String resourceId;
    /**
     * Stored as given, with no check on length or case.
     */
    private String resourceMd5;
    private String resourceName;

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceMd5() {
        return resourceMd5;
    }

    public void setResourceMd5(String resourceMd5) {
        this.resourceMd5 = resourceMd5;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
