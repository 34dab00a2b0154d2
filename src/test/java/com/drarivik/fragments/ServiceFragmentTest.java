/*
 * Robolectric tests of MainActivity's Service tab, which makes video calls through the SDK against
 * VideoServer. Before each test, serviceTab registers two cameras and points the video.server
 * property at 127.0.0.1. It then opens the third tab and waits until relLayoutMain shows a
 * five-entry business list. list() returns that list only while it is the layout's first child and
 * the layout is visible, so awaiting a non-null list waits for the list to come back after a call
 * or loopback. remakeView rebuilds the fragment's view and re-reads main, and the tests use it to
 * check that the new view is filled again.
 */
package com.drarivik.fragments;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.MainActivity;
import com.drarivik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import fenvifen.shadow.VideoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Service tab of MainActivity: video customer service through the SDK against the video server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {
    private MainActivity activity;
    /**
     * The tab's relLayoutMain; it must be found again after each view rebuild, since the old one
     * belongs to a destroyed view.
     */
    private RelativeLayout main;

    /** MainActivity with the Service tab open, its video server setting pointing at the stand-in. */
    @Before
    public void serviceTab() {
        Backend.SERVER.port();
        // Registers camera ids 0 and 1 so that camera lookups during the test find two cameras.
        for (int i = 0; i < 2; i++) {
            ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
        }
        // Set before MainActivity is built, so the tab's connection goes to 127.0.0.1.
        System.setProperty("video.server", "127.0.0.1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.click(activity, R.id.ll_tag3);
        main = (RelativeLayout) activity.findViewById(R.id.relLayoutMain);
        Backend.await(() -> list() != null && list().getAdapter().getCount() == 5);
    }

    private ListView list() {
        View v = main.getChildAt(0);
        // Returns null both when the first child is not a ListView and when the layout is hidden,
        // as during a call.
        return v instanceof ListView && main.getVisibility() == View.VISIBLE ? (ListView) v : null;
    }

    /** The tab's view destroyed and made again while the fragment stays, as a detach and attach leave it. */
    private void remakeView() {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ServiceFragment) {
                // Each step commits at once, so the old view is destroyed before attach creates
                // the new one.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        // The earlier reference still points into the destroyed view.
        main = (RelativeLayout) activity.findViewById(R.id.relLayoutMain);
    }

    @Test
    public void aViewMadeAgainIsFilledAndItsLoopbackRunsBeforeTheLogin() {
        remakeView();
        Backend.await(() -> main.getChildAt(0) instanceof ListView); // the new login builds the business list in the new layout
        remakeView();
        activity.findViewById(R.id.tvLoopback).performClick(); // the new login has built no business list yet
        // lineLoopback becomes visible, so the loopback started even though no business list has
        // been built.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineLoopback).getVisibility());
    }

    @Test
    public void theTabLogsInAnonymouslyAndCallsWithMessagesAndTheHeadset() {
        assertEquals(View.GONE, activity.findViewById(R.id.tvState).getVisibility());
        // The host reached by Connect is the value of the video.server property.
        assertEquals("127.0.0.1", VideoServer.last("Connect")[0]);
        assertEquals(true, VideoServer.last("Login")[5]);

        // Clicking the first business starts a call; relTalking turns visible once the call is
        // connected.
        list().performItemClick(null, 0, 0);
        Backend.await(() -> main.findViewById(R.id.relTalking).getVisibility() == View.VISIBLE);
        ((EditText) main.findViewById(R.id.editText_msg)).setText("你好");
        main.findViewById(R.id.btn_msg).performClick();
        // The reply comes back as a toast prefixed with the agent's id and name.
        Backend.await(() -> "kf001[客服小李]:收到：你好".equals(ShadowToast.getTextOfLatestToast()));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Headset state 1 turns the speakerphone off and state 0 turns it back on; the looper is
        // idled each time so the receiver runs before the check.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertFalse(audio.isSpeakerphoneOn());
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertTrue(audio.isSpeakerphoneOn());

        main.findViewById(R.id.ivHandup).performClick();
        // Hanging up makes the business list visible again.
        Backend.await(() -> list() != null);
    }

    @Test
    public void theTabRunsTheLoopbackTest() {
        TextView loopback = (TextView) activity.findViewById(R.id.tvLoopback);
        loopback.performClick();
        // The first click starts the loopback and puts a SurfaceView into frameLocalLoopback at
        // once.
        assertTrue(((FrameLayout) activity.findViewById(R.id.frameLocalLoopback)).getChildAt(0) instanceof SurfaceView);
        Backend.await(() -> VideoServer.last("FeedBackSender") != null);

        // Advances the main looper clock three seconds so delayed work runs before the second
        // click.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        loopback.performClick();
        // The second click stops the loopback: the server is told to close media, and the list
        // returns.
        Backend.await(() -> VideoServer.last("CloseMediaReciever") != null && list() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.lineLoopback).getVisibility());
    }
}
