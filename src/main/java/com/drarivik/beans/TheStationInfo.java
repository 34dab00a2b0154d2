/*
 * Single station reply: a status code plus one StationAppInfoVo record.
 */
package com.drarivik.beans;

public class TheStationInfo {
    public int code;
    public StationAppInfoVo data;
}
