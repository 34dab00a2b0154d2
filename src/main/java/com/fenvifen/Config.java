/*
 * Lists the department identifiers the SDK accepts and fills one shared list with them on first
 * use, so that a department setter can check its input against that list.
 */
package com.fenvifen;

import java.util.ArrayList;
import java.util.List;

public class Config {
    public static final String DEPART_ALL = "";
    // 提供商ID
    public static final String DEPART_EVCALL = "EVCALL";
    public static final String DEPART_BOHONG = "bhvtm";
    public static final String DEPART_HONGJIALI = "hjl";

    public static final List<String> DEPART_LIST = new ArrayList<String>();

    /**
     * Adds the four identifiers in a fixed order, the empty DEPART_ALL first, so an empty id also
     * counts as valid.
     */
    static void init() {
        // 只填充一次，避免重复调用时列表不断增长
        if (!DEPART_LIST.isEmpty()) {
            return;
        }
        DEPART_LIST.add(DEPART_ALL);
        DEPART_LIST.add(DEPART_EVCALL);
        DEPART_LIST.add(DEPART_BOHONG);
        DEPART_LIST.add(DEPART_HONGJIALI);
    }



}
