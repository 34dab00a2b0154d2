/*
 * A business category that collects its businesses in a list. sort orders that list in place by
 * each business's orderId.
 */
package com.fenvifen.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：业务分类(技能组分组)，包含其下的业务
 */
public class BusinessCategoriy {
    private int id;
    private String name;
    private int orderId;
    /**
     * Starts empty and is never null. addBusinessInfo appends without checking for duplicates.
     */
    private List<Business> businessInforList = new ArrayList<Business>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void addBusinessInfo(Business business) {
        businessInforList.add(business);
    }

    /**
     * Returns the live list, so changes made by the caller, and later sorts, show through it.
     */
    public List<Business> getBusinessInforList() {
        return businessInforList;
    }

    /** 业务按orderId升序排列 */
    public void sort() {
        // Collections.sort is stable, so businesses with equal orderId keep their insertion order.
        // For example, orderIds 3, 1, 2 become 1, 2, 3.
        Collections.sort(businessInforList, new Comparator<Business>() {
            @Override
            public int compare(Business o1, Business o2) {
                // Boxing to Integer and using compareTo avoids the overflow that subtracting large
                // orderIds could cause.
                Integer one = o1.getOrderId();
                Integer two = o2.getOrderId();
                return one.compareTo(two);
            }
        });
    }
}
