// Stand-in for the video vendor's org.widget.jni.ZWidgetMgr (its prebuilt jar and native library
// can't be had): it only hands AvcComm.Start the widget manager object built for a Context.
package org.widget.jni;

import android.content.Context;

public class ZWidgetMgr {
    private static ZWidgetMgr instance;

    public static synchronized ZWidgetMgr the(Context context) {
        if (instance == null) {
            instance = new ZWidgetMgr();
        }
        return instance;
    }
}
