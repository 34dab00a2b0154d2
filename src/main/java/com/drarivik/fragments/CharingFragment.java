/*
 * Scans QR codes from the camera preview and hands each decoded text to the host MainActivity. The
 * surface callbacks open and start the shared CameraManager preview once the surface exists and
 * close it when the surface goes. Each preview frame may start a background decode, and the
 * decoding flag, set in onPreviewFrame and cleared through handler posts, keeps at most one decode
 * or post-scan pause going at a time.
 */
package com.drarivik.fragments;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.drarivik.MainActivity;
import com.drarivik.R;
import com.drarivik.interfaces.IViewfinderView;
import com.drarivik.utils.PLog;
import com.drarivik.zxing.camera.CameraManager;
import com.drarivik.zxing.view.ViewfinderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 充电: 扫描充电桩二维码, 扫到的桩编号交给 MainActivity.handleScanResult
 */
public class CharingFragment extends Fragment implements IViewfinderView, SurfaceHolder.Callback, Camera.PreviewCallback {

    ViewfinderView viewfinderView;
    /**
     * Bound to the looper of the thread that creates the fragment, and used to bring decode
     * results back to that thread.
     */
    Handler handler = new Handler();
    boolean decoding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.charing_fragment, null);
        viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
        SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
        // Camera work starts only in surfaceCreated, so the preview has a surface to draw on.
        surfaceView.getHolder().addCallback(this);
        return view;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Open and preview share one try: if opening fails the preview is not started and only
            // the message is logged, leaving the scanner blank.
            CameraManager.get().openDriver(holder);
            CameraManager.get().startPreview(this);
        } catch (Exception e) {
            PLog.e(e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Closing the driver when the surface goes away releases the camera and stops further
        // frames.
        CameraManager.get().closeDriver();
    }

    /**
     * 预览帧在后台线程解码, 同一时间只解一帧; 扫到后 2 秒内不再解码
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while a decode or the pause after a hit is pending are dropped, not
        // queued.
        if (decoding) {
            return;
        }
        decoding = true;
        // The preview size is read on the calling thread, before the worker starts, and captured
        // for the decode.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on a new thread; the frame array is captured and used as given.
                final String pileId = decode(data, size.width, size.height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode, or a fragment no longer attached, clears the flag at
                        // once so the next frame is tried.
                        if (pileId == null || !isAdded()) {
                            decoding = false;
                            return;
                        }
                        ((MainActivity) getActivity()).handleScanResult(pileId);
                        // After a hit the flag stays set for 2000 ms, so a code still held in view
                        // is not reported again at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                decoding = false;
                            }
                        }, 2000);
                    }
                });
            }
        }).start();
    }

    static String decode(byte[] data, int width, int height) {
        try {
            // The whole frame is the luminance area (offsets 0,0, full width and height, not
            // mirrored); ZXing takes the grey values from the first width*height bytes of the
            // buffer.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // Any failure, including no QR code in the frame, is caught and becomes null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
