/*
 * Keeps one shared camera helper for code scanning. init builds it and fixes a square framing
 * rectangle from the screen size. openDriver opens the camera and binds its preview to a surface,
 * startPreview sends each preview frame to a callback, and closeDriver stops and releases the
 * camera. The order must be init, then openDriver, then startPreview, because startPreview does
 * nothing while no camera is open.
 */
package com.drarivik.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的摄像头: 打开/关闭摄像头, 预览帧交给 PreviewCallback, 取景框位置
 */
public final class CameraManager {

    /**
     * Holds the single instance, which stays null until init runs, so get called before init
     * returns null. A second init replaces the instance without closing any camera the old one
     * still holds.
     */
    private static CameraManager cameraManager;

    private final Rect framingRect;
    private Camera camera;

    public static void init(Context context) {
        cameraManager = new CameraManager(context);
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The side is three fifths of the shorter screen edge. It is centred horizontally and
        // placed one third of the way down the free vertical space. For a 1080x1920 screen: side
        // 648, left (1080-648)/2 = 216, top (1920-648)/3 = 424.
        int side = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 5;
        int left = (dm.widthPixels - side) / 2;
        int top = (dm.heightPixels - side) / 3;
        framingRect = new Rect(left, top, left + side, top + side);
    }

    /**
     * 打开摄像头, 预览显示在 holder 上 (竖屏)
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Opens only once, so a repeated call keeps the current camera and surface.
        if (camera == null) {
            camera = Camera.open();
            // Turns the preview by 90 degrees so it shows upright in a portrait layout.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        }
    }

    /**
     * 开始预览, 每一帧交给 callback
     */
    public void startPreview(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
            camera.startPreview();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Clears the callback before stopping and releasing, so no frame is delivered to it
            // after the camera is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Resetting to null lets a later openDriver open the camera again and makes a repeated
            // closeDriver do nothing.
            camera = null;
        }
    }

    /**
     * 取景框 (屏幕坐标)
     */
    public Rect getFramingRect() {
        return framingRect;
    }
}
