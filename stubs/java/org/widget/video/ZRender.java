// Stand-in for the video vendor's org.widget.video.ZRender (prebuilt, native-backed, can't be had):
// a software renderer whose local preview is a plain SurfaceView; no hardware codec.
package org.widget.video;

import android.content.Context;
import android.view.SurfaceView;

public class ZRender {
    public enum HWCodecType {
        HW_NoCodec, HW_RkCodec
    }

    /** Nothing to load: the renderer is plain Java here. */
    public static void initRender(String pkg) {
    }

    public static boolean isHardCodec() {
        return false;
    }

    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }

    public static HWCodecType getHWCodecType() {
        return HWCodecType.HW_NoCodec;
    }
}
