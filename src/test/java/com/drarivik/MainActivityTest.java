/*
 * Robolectric tests of the app start. They cover the manifest's application class, the launcher's
 * four tabs with their label colour and fragment, the login prompt on the tabs that need one, the
 * registered receiver for a refresh broadcast and the first back press. Each test starts logged
 * out with the test server running. Tests that need a user log one in through Backend.login.
 */
package com.drarivik;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.drarivik.activitys.LoginActivity;
import com.drarivik.fragments.CharingFragment;
import com.drarivik.fragments.FindHoodFragment;
import com.drarivik.fragments.MineFragment;
import com.drarivik.fragments.ServiceFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import fenvifen.shadow.VideoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the manifest's application, then the launcher with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void loggedOut() {
        // Reading SERVER runs Backend's static start, which sets the server URL property before
        // the app's Constants read it. Backend.await fails if that order is broken.
        Backend.SERVER.port();
        // Points the video server setting at the loopback address before the application uses it.
        System.setProperty("video.server", "127.0.0.1");
        // Clears the cached login so each test starts logged out.
        ManagerApplication.mLogins = null;
    }

    @Test
    public void appStartsAndTheTabsSwitchFragmentAndColour() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ManagerApplication);
        // By now the application's start has called the video server's Start.
        assertFalse(VideoServer.calls("Start").isEmpty());
        assertTrue(ImageLoader.getInstance().isInited());

        Backend.login(app, "13911110001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The three arrays line up by index: tab ll_tag3 goes with the service label and fragment,
        // and ll_tag2 with mine.
        int[] tabs = {R.id.ll_tag0, R.id.ll_tag1, R.id.ll_tag3, R.id.ll_tag2};
        int[] labels = {R.id.tv_hood, R.id.tv_charging, R.id.tv_service, R.id.tv_mine};
        Class<?>[] fragments = {FindHoodFragment.class, CharingFragment.class, ServiceFragment.class, MineFragment.class};
        int blue = app.getResources().getColor(R.color.theme_blue);
        for (int i = 0; i < 4; i++) {
            Backend.click(main, tabs[i]);
            for (int j = 0; j < 4; j++) {
                // Only the clicked tab's label is drawn in the theme blue.
                assertEquals(i == j, ((TextView) main.findViewById(labels[j])).getCurrentTextColor() == blue);
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only the clicked tab's fragment is visible.
                assertEquals(fragments[i].isInstance(f), f.isVisible());
            }
        }
        // With a user logged in, no tab asked for the login screen.
        assertTrue(shadowOf(main).getNextStartedActivityForResult() == null);
    }

    @Test
    public void chargingAndMineTabsAskForLoginWhenLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.click(main, R.id.ll_tag3);
        // The service tab opens without a login.
        assertTrue(shadowOf(main).getNextStartedActivityForResult() == null);
        for (int tab : new int[]{R.id.ll_tag1, R.id.ll_tag2}) {
            Backend.click(main, tab);
            ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(1, login.requestCode);
            // Cancelling the login leaves the hood tab selected, with its label in blue.
            shadowOf(main).receiveResult(login.intent, android.app.Activity.RESULT_CANCELED, new Intent());
            assertEquals(main.getResources().getColor(R.color.theme_blue),
                    ((TextView) main.findViewById(R.id.tv_hood)).getCurrentTextColor());
        }
    }

    @Test
    public void weChatRefreshReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        Application app = RuntimeEnvironment.getApplication();
        java.util.List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(refresh, 0);
        // The manifest's first receiver for this action is AppRegister.
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        new AppRegister().onReceive(app, refresh); // registers with WeChat; no WeChat app here, so nothing more happens
    }

    @Test
    public void firstBackAsksForASecond() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press is consumed and only shows a toast, and the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
