/*
 * Stand-in for com.bigkoo:pickerview's TimePickerView (Android-PickerView 2.x, not served by the
 * registries reachable here), with only the members the app calls: it is set up but never shown
 * by the app, so it keeps its settings and the listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private Date time;
    private boolean cyclic;
    private boolean cancelable;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        this.time = date;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
