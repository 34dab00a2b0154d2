/*
 * Mutable record for a room group: room and parent ids, level, order, current screen id, four
 * screen arrays, and its members. Members are appended one at a time and removed all at once by
 * clear.
 */
package com.fenvifen.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：房间分组，包含其成员
 */
public class RoomGroup {
    private String roomID;
    private String groupID;
    private String groupName;
    private String parentID;
    private int levelid;
    private int orderid;
    private int curscrid;
    /**
     * Each setter stores the caller's array reference. Later changes the caller makes to that
     * array show through here.
     */
    private int[] arrScrn1, arrScrn2, arrScrn3, arrScrn4;
    /**
     * Starts empty. addGroupMember appends without checking for duplicates, so the same member can
     * appear twice.
     */
    private List<GroupMember> groupMembers = new ArrayList<GroupMember>();

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Despite its name, returns parentID as set by setParentID.
     */
    public String getGarentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setLevelid(int levelid) {
        this.levelid = levelid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setCurscrid(int curscrid) {
        this.curscrid = curscrid;
    }

    public void setArrScrn1(int[] arrScrn1) {
        this.arrScrn1 = arrScrn1;
    }

    public void setArrScrn2(int[] arrScrn2) {
        this.arrScrn2 = arrScrn2;
    }

    public void setArrScrn3(int[] arrScrn3) {
        this.arrScrn3 = arrScrn3;
    }

    public void setArrScrn4(int[] arrScrn4) {
        this.arrScrn4 = arrScrn4;
    }

    public void addGroupMember(GroupMember groupMember) {
        groupMembers.add(groupMember);
    }

    /**
     * Removes only the members. Ids, names and screen arrays keep their values.
     */
    public void clear() {
        groupMembers.clear();
    }
}
