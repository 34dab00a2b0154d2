// Stand-in for the video vendor's org.widget.video.ZRecCamera (the Rockchip hardware-encoder camera,
// prebuilt, can't be had). Only used when ZRender reports HW_RkCodec, which the ZRender stand-in never does.
package org.widget.video;

import android.content.Context;

public class ZRecCamera {
    public static int mFrameRate = 15;
    public static int mBitRate = 512;

    public ZRecCamera(Context context, int bitRate) {
        mBitRate = bitRate;
    }
}
