// Stand-in for the video vendor's org.widget.video.ZVideoCaptureDeviceInfo (prebuilt, can't be had):
// lists the device's cameras through android.hardware.Camera and allocates a ZVideoCapture for one.
package org.widget.video;

import android.content.Context;
import android.hardware.Camera;

public class ZVideoCaptureDeviceInfo {
    public static ZVideoCaptureDeviceInfo CreateVideoCaptureDeviceInfoAndroid(int id, Context context) {
        return new ZVideoCaptureDeviceInfo();
    }

    /** "Camera i, Facing front|back", or null when the device has no camera i. */
    public String GetDeviceUniqueName(int index) {
        if (index < 0 || index >= Camera.getNumberOfCameras()) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return "Camera " + index + ", Facing "
                + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
    }

    public ZVideoCapture AllocateCamera(int id, long context, String deviceUniqueId) {
        if (deviceUniqueId == null || !deviceUniqueId.startsWith("Camera ")) {
            return null;
        }
        int index = Integer.parseInt(deviceUniqueId.substring(7, deviceUniqueId.indexOf(',')));
        return new ZVideoCapture(index);
    }
}
