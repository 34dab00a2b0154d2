/*
 * A list of BillBaseBean rows with a total count, wrapped by TheInComeAndExpenditure.
 */
package com.drarivik.beans;

import java.util.ArrayList;

public class InComeAndExpenditure {
    public int total;
    public ArrayList<BillBaseBean> rows;
}
