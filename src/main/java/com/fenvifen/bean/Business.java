/*
 * Mutable record for one callable business (skill group), filled through setters. A business is
 * either bookable or not, according to useType.
 */
package com.fenvifen.bean;

/**
 * 功能：业务(技能组)
 */
public class Business {
    private int id;
    private String name;
    /**
     * BusinessCategoriy.sort uses this as its ascending sort key.
     */
    private int orderId;
    /**
     * Kept as an unparsed string.
     */
    private String time;
    private String description;
    /**0:预约业务 1:非预约业务*/
    private int useType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }
}
