/*
 * Mutable record for a user, either a customer or an agent. The five-argument constructor fills
 * the node, user and business fields; head URL and status are set later through setters.
 */
package com.fenvifen.bean;

/**
 * 功能：用户信息(客户、坐席)
 */
public class UserInfo {
    private String nodeID;
    private String userID;
    private String userName;
    private String userHeadUrl;
    /**
     * A plain string, not a ServerState value.
     */
    private String userStatus;
    /**
     * businessID and businessName have no setters, so only the five-argument constructor can set
     * them.
     */
    private String businessID;
    private String businessName;

    /**
     * Leaves every field null, so business fields stay null for objects built this way.
     */
    public UserInfo() {
    }

    /**
     * Leaves userHeadUrl and userStatus null until their setters run.
     */
    public UserInfo(String nodeID, String userID, String userName, String businessID, String businessName) {
        this.nodeID = nodeID;
        this.userID = userID;
        this.userName = userName;
        this.businessID = businessID;
        this.businessName = businessName;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getBusinessName() {
        return businessName;
    }
}
