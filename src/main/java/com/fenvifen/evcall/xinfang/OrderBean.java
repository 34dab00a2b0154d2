/*
 * Holds an order's status and its start and end time strings, and tests whether a millisecond
 * timestamp falls inside that window.
 */
package com.fenvifen.evcall.xinfang;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderBean {
    private int status;
    private String stime;
    private String etime;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    /**
     * Only status 1 is tested; any other status, or a time string that does not parse, gives
     * false.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean isYuyue(long time) {
        if (status == 1) {
            // Parsing uses the default time zone, so the window shifts with the device's zone
            // setting.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date beginDate = df.parse(stime);
                Date endDate = df.parse(etime);
                long stimel = beginDate.getTime();
                long etimel = endDate.getTime();
                // Both bounds are inclusive but hold only whole minutes, so with etime at 10:30 a
                // time of 10:30:00.000 passes while 10:30:30 fails.
                if (time >= stimel && time <= etimel) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

}
