// Stand-in for the video vendor's org.widget.video.ZVideoCapture (prebuilt, feeding frames to the
// native encoder, can't be had): opens the camera through android.hardware.Camera and runs its preview.
package org.widget.video;

import android.hardware.Camera;

import java.util.Collections;
import java.util.List;

public class ZVideoCapture {
    private int cameraIndex;
    private Camera camera;
    private int orientation;
    private boolean maxFrameRate;

    ZVideoCapture(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public static void DeleteVideoCaptureAndroid(ZVideoCapture capture) {
        capture.StopCapture();
    }

    /** Caps StartCapture's frame rate at the camera's highest one. */
    public void setSupportMaxPrewFrameRate() {
        maxFrameRate = true;
    }

    /** The preview size is the one StartCapture is given. */
    public void setSupportMaxPrewSize() {
    }

    /** Phone or tablet: both capture the same way here. */
    public void SetMobType(boolean isTab) {
    }

    public int StartCapture(int width, int height, int frameRate, int bitRate) {
        try {
            camera = Camera.open(cameraIndex);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            List<Integer> rates = parameters.getSupportedPreviewFrameRates();
            if (maxFrameRate && rates != null && !rates.isEmpty()) {
                frameRate = Math.min(frameRate, Collections.max(rates));
            }
            parameters.setPreviewFrameRate(frameRate);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(orientation);
            camera.startPreview();
            return 0;
        } catch (RuntimeException e) {
            StopCapture();
            return -1;
        }
    }

    public int StopCapture() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        return 0;
    }

    /** rotation is a Surface.ROTATION_* value (0..3). */
    public void SetPreviewOrientation(int rotation, boolean reStart) {
        orientation = (rotation * 90) % 360;
        if (camera != null) {
            camera.setDisplayOrientation(orientation);
            if (reStart) {
                camera.stopPreview();
                camera.startPreview();
            }
        }
    }

    public void CameraAutoFocus() {
        if (camera != null) {
            camera.autoFocus(null);
        }
    }

    /** Switches to the next camera and restarts the capture on it. */
    public int ToggleCamera(int width, int height, int frameRate, int bitRate) {
        StopCapture();
        cameraIndex = (cameraIndex + 1) % Math.max(1, Camera.getNumberOfCameras());
        return StartCapture(width, height, frameRate, bitRate);
    }
}
