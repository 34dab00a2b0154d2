/*
 * Mutable record for one audio or video card a member shares, with its channel, MCU and
 * network-address fields. The address fields can be filled one by one through setters or all
 * together through updateBCInfo. Only updateBCInfo marks the card as having its broadcast address,
 * and once it does, isBC stays true because nothing in the class clears it.
 */
package com.fenvifen.bean;

/**
 * 功能：成员共享的音视频卡片(通道)
 */
public class CardItem {
    private String memID;
    private int index;
    private String cardName;
    private String cardType;
    private String chID;
    /**
     * A plain int. The class itself does not check it against AvcMMSType values.
     */
    private int chType;
    private String mcuAddr;
    private String mcuID;
    private int mcuPort;
    /**
     * nodeID through localPort are the six fields that updateBCInfo overwrites together.
     */
    private String nodeID;
    private int scrnID;
    private int winID;
    private String natAddr;
    private String localAddr;
    private int localPort;
    /**是否本地用户的卡片*/
    private boolean isMy;
    /**是否已收到广播(OnBCCard)的地址信息*/
    private boolean isBC;

    public String getMemID() {
        return memID;
    }

    public void setMemID(String memID) {
        this.memID = memID;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getChID() {
        return chID;
    }

    public void setChID(String chID) {
        this.chID = chID;
    }

    public int getChType() {
        return chType;
    }

    public void setChType(int chType) {
        this.chType = chType;
    }

    public String getMcuAddr() {
        return mcuAddr;
    }

    public void setMcuAddr(String mcuAddr) {
        this.mcuAddr = mcuAddr;
    }

    public String getMcuID() {
        return mcuID;
    }

    public void setMcuID(String mcuID) {
        this.mcuID = mcuID;
    }

    public int getMcuPort() {
        return mcuPort;
    }

    public void setMcuPort(int mcuPort) {
        this.mcuPort = mcuPort;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public int getScrnID() {
        return scrnID;
    }

    public void setScrnID(int scrnID) {
        this.scrnID = scrnID;
    }

    public int getWinID() {
        return winID;
    }

    public void setWinID(int winID) {
        this.winID = winID;
    }

    public String getNatAddr() {
        return natAddr;
    }

    public void setNatAddr(String natAddr) {
        this.natAddr = natAddr;
    }

    public String getLocalAddr() {
        return localAddr;
    }

    public void setLocalAddr(String localAddr) {
        this.localAddr = localAddr;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    /**
     * The only member that writes isMy.
     */
    public void setMy(boolean isMy) {
        this.isMy = isMy;
    }

    /**
     * Stays false until updateBCInfo runs, whatever the setters have done.
     */
    public boolean isBC() {
        return isBC;
    }

    /** 收到广播的卡片地址，之后才能打开媒体接收 */
    public void updateBCInfo(String nodeID, int scrnID, int winID, String natAddr, String localAddr, int localPort) {
        // Writes all six address fields first and only then sets the flag. Setters such as
        // setNatAddr change the same fields without touching isBC.
        this.nodeID = nodeID;
        this.scrnID = scrnID;
        this.winID = winID;
        this.natAddr = natAddr;
        this.localAddr = localAddr;
        this.localPort = localPort;
        this.isBC = true;
    }
}
