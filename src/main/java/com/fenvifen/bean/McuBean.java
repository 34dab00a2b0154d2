/*
 * Immutable entry for one MCU in a multi-level connection. id, IP and level are fixed at
 * construction, and only the IP and level can be read.
 */
package com.fenvifen.bean;

/**
 * 功能：多级连接时的MCU(Slave)项
 */
public class McuBean {
    private String mcuId;
    private String ip;
    private int level;

    public McuBean(String mcuId, String ip, int level) {
        this.mcuId = mcuId;
        this.ip = ip;
        this.level = level;
    }

    public String getIp() {
        return ip;
    }

    public int getLevel() {
        return level;
    }
}
