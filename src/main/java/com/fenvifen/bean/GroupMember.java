/*
 * Mutable record for one member of a room group. It holds identity, node and group ids, a status,
 * audio and video counts, and the member's own and server addresses. Only memID, memName, nodeID
 * and status can be read back; the other fields are set only through setters.
 */
package com.fenvifen.bean;

/**
 * 功能：房间分组的成员
 */
public class GroupMember {
    private String memID;
    private String memName;
    /**
     * A plain int stored as given, with no range check.
     */
    private int memType;
    private String nodeID;
    private String gid;
    /**1:服务中的成员*/
    private int status;
    /**
     * audCount and vidCount are stored as given. Nothing checks them against the member's cards.
     */
    private int audCount;
    private int vidCount;
    /**
     * natAddr, localAddr and localPort are plain values with no parsing or validation.
     */
    private String natAddr;
    private String localAddr;
    private int localPort;
    /**
     * svrAddr, svrID and svrPort describe a server, kept apart from the member's own address
     * fields.
     */
    private String svrAddr;
    private String svrID;
    private int svrPort;

    public String getMemID() {
        return memID;
    }

    public void setMemID(String memID) {
        this.memID = memID;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public void setMemType(int memType) {
        this.memType = memType;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAudCount(int audCount) {
        this.audCount = audCount;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }

    public void setNatAddr(String natAddr) {
        this.natAddr = natAddr;
    }

    public void setLocalAddr(String localAddr) {
        this.localAddr = localAddr;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setSvrAddr(String svrAddr) {
        this.svrAddr = svrAddr;
    }

    public void setSvrID(String svrID) {
        this.svrID = svrID;
    }

    public void setSvrPort(int svrPort) {
        this.svrPort = svrPort;
    }
}
