/*
 * Mutable record of one room: ids, name and description, type, password, head counts, start and
 * stop times, and status. Only the room id, type and password can be read back.
 */
package com.fenvifen.bean;

/**
 * 功能：房间信息
 */
public class RoomInfor {
    private String roomID;
    private String roomName;
    private String roomDesc;
    /**房间类型，定制服务只用类型2的房间*/
    private int roomType;
    /**
     * Returned exactly as it was set, with no transformation here.
     */
    private String password;
    /**
     * allNum and onlineNum are stored independently. Nothing keeps onlineNum at or below allNum.
     */
    private int allNum;
    private int onlineNum;
    /**
     * startTime and stopTime stay strings with no parsing, so any format passes through unchecked.
     */
    private String startTime;
    private String stopTime;
    /**
     * A free-form string, not one of the enum states.
     */
    private String status;

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
