// Stand-in for the video vendor's com.zmodule.view.ZScreenLayout (prebuilt, can't be had): the
// remote video's screen layout, a plain FrameLayout that the native renderer would draw into.
package com.zmodule.view;

import android.content.Context;
import android.widget.FrameLayout;

public class ZScreenLayout extends FrameLayout {
    public ZScreenLayout(Context context) {
        super(context);
    }
}
