/*
 * Bill record shown by ConsumptionAdapter: dataType 1 marks spending, which uses endTime, and
 * dataType 2 marks a top-up, which uses time.
 */
package com.drarivik.beans;

public class BillBaseBean {
    public String platform;
    public String balance;
    public int dataType;
    public String endTime;
    public String money;
    public String userNickName;
    public String pileId;
    public String startTime;
    public String time;
    public String serialNumber;
    public String userPhoneNumber;
    public int type;
}
