/*
 * Station search page holding the total match count and this page's rows.
 */
package com.drarivik.beans;

import java.util.ArrayList;

public class AllHoodData {
    public int total;
    public ArrayList<StationAppInfoVo> rows;
}
