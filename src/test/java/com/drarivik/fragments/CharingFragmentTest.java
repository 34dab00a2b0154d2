/*
 * Drives the QR scanner tab of the main screen. The test fakes creation of the preview surface so
 * the scanner opens the camera, then feeds it synthetic NV21 preview frames that hold a QR code.
 * An unknown pile number gives an error toast and starts nothing. After a pause, a known pile
 * number starts the charging-preparation screen with that id and saves it as the last pile.
 */
package com.drarivik.fragments;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarivik.Backend;
import com.drarivik.MainActivity;
import com.drarivik.R;
import com.drarivik.activitys.PrepareChargringActivity;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CharingFragmentTest {

    @Before
    public void setUp() {
        Backend.SERVER.port();
    }

    /** A preview frame (NV21) showing the QR code of text: only the Y plane matters, white 235, dark 16. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is drawn as a centred square half the frame height across; for example, a
        // 640x480 frame gives a 240x240 matrix placed at left 200, top 120.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        // NV21 is a full Y plane followed by interleaved chroma at quarter resolution, so the
        // frame is width*height*3/2 bytes; 128 is neutral chroma.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Only the first width*height bytes, the Y plane, are set to white.
        Arrays.fill(frame, 0, width * height, (byte) 235);
        int left = (width - m.getWidth()) / 2, top = (height - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Each dark module is written into the Y plane at (top+y)*width+left+x.
                if (m.get(x, y)) frame[(top + y) * width + left + x] = 16;
            }
        }
        return frame;
    }

    @Test
    public void aScannedPileCodeOpensItsChargingOrderAndAnUnknownOneIsRefused() throws Exception {
        Backend.login(RuntimeEnvironment.getApplication(), "13500000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the tab switch and fragment setup finish before the preview view is looked
        // up.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_tag1).performClick();
        ShadowLooper.idleMainLooper();
        // the device creates the preview surface: the scanner opens the camera on it
        SurfaceView preview = (SurfaceView) main.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // The opened camera is read by reflection from CameraManager's camera field, then checked
        // to be previewing.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        assertEquals(true, shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // An unknown pile code comes first.
        shadowOf(camera).invokePreviewCallback(qrFrame("99999999", size.width, size.height));
        Backend.await(() -> "充电桩不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Two simulated seconds pass so any delayed work after the refusal runs before the second
        // frame.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shadowOf(camera).invokePreviewCallback(qrFrame("10050001", size.width, size.height));
        // peek waits without taking the intent, so the get that follows can still read it.
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrepareChargringActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10050001", next.getStringExtra("id"));
        assertEquals("10050001", PreferenceUtil.getInstance(main).getString("last_pileid", null));
    }
}
