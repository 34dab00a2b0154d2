/*
 * Robolectric tests of MainActivity's Mine tab. mineTab logs an account in through Backend, builds
 * MainActivity and clicks the second tab. opens clicks one row and checks which screen it started
 * for a result, then returns that intent so the caller can check its request code or extras. The
 * tests cover the balance and profile text, the row targets, cache clearing, and the return to the
 * stations tab after a logout made from the profile screen. Each test uses its own phone number.
 */
package com.drarivik.fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.MainActivity;
import com.drarivik.R;
import com.drarivik.activitys.AboutActivity;
import com.drarivik.activitys.HoodDetailActivity;
import com.drarivik.activitys.IncomeAndExpenditureDetailsActivity;
import com.drarivik.activitys.ModifyPasswordActivity;
import com.drarivik.activitys.MyCharingActivity;
import com.drarivik.activitys.PayActivity;
import com.drarivik.activitys.PersonalInfoActivity;
import com.drarivik.activitys.WebActivity;
import com.drarivik.utils.AccountUtils;
import com.drarivik.utils.PathHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** MainActivity with the Mine tab open, as a logged-in user leaves it. */
    static MainActivity mineTab(String phone) {
        // The login is stored before MainActivity is created, so setup() runs against a logged-in
        // account.
        Backend.login(RuntimeEnvironment.getApplication(), phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.click(main, R.id.ll_tag2);
        return main;
    }


    /**
     * Clicks a row and takes the next intent started for a result. Because each call takes that
     * intent from the shadow, consecutive calls check the screen that their own click opened. If
     * the click started nothing for a result, next is null and the test fails on the dereference.
     */
    static ShadowActivity.IntentForResult opens(MainActivity main, int row, Class<?> screen) {
        Backend.click(main, row);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    @Test
    public void mineTabShowsTheAccountAndBalanceAndOpensEachRow() {
        MainActivity main = mineTab("13900000051");
        TextView balance = main.findViewById(R.id.tv_balance);
        // The balance arrives later from the server, so the text is awaited before it is compared,
        // trailing space included.
        Backend.await(() -> balance.getText().length() > 0);
        assertEquals("100.00元 ", balance.getText().toString());
        // The expected nickname ends with the phone number's last four digits, 0051.
        assertEquals("用户0051", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        assertEquals("13900000051", ((TextView) main.findViewById(R.id.email)).getText().toString());

        opens(main, R.id.rl_balance, PayActivity.class);
        // PersonalInfoActivity is opened with request code 3, the request whose result the logout
        // test hands back to main.
        assertEquals(3, opens(main, R.id.rl_my_profile, PersonalInfoActivity.class).requestCode);
        assertEquals("修改密码", opens(main, R.id.rl_modify_password, ModifyPasswordActivity.class).intent.getStringExtra("title"));
        opens(main, R.id.rl_mycharing, MyCharingActivity.class);
        opens(main, R.id.rl_incomming, IncomeAndExpenditureDetailsActivity.class);
        opens(main, R.id.rl_protocal, WebActivity.class);
        opens(main, R.id.rl_about, AboutActivity.class);
    }

    @Test
    public void cacheSizeIsShownAndClearEmptiesTheCache() throws IOException {
        // A 2048-byte file in PathHolder.TEMP gives the clear action a temp file whose deletion
        // can be checked below.
        File temp = new File(PathHolder.TEMP, "b.png");
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(new byte[2048]);
        }
        ImageLoader.getInstance().clearMemoryCache(); // as in a new process: the picture is read from the server or the disk cache
        // The returned port is not used here; the call is made before any screen loads from
        // Backend.SERVER.
        Backend.SERVER.port();
        // Opening the detail screen for hood 1001 makes ImageLoader fetch the station picture,
        // which lands in its disk cache.
        Robolectric.buildActivity(HoodDetailActivity.class, new Intent().putExtra("hoodId", "1001")).setup();
        // The cache key is the server base URL with "app/" replaced by "img/1001.png".
        File picture = ImageLoader.getInstance().getDiskCache().get(Backend.SERVER.baseUrl().replace("app/", "img/1001.png"));
        Backend.await(picture::exists); // the station picture, cached

        MainActivity main = mineTab("13900000052");
        TextView size = main.findViewById(R.id.tv_cache_size);
        Backend.await(() -> size.getText().length() > 0);
        // A first digit of 1 to 9 means a non-zero size is shown; the actual text is the failure
        // message.
        assertTrue(size.getText().toString(), size.getText().toString().matches("[1-9].*"));
        Backend.click(main, R.id.rl_clear_cache);
        // The toast appears right on the click, while the label only reads 清除完毕 once clearing has
        // finished.
        assertEquals("正在清除缓存，请稍候...", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> "清除完毕".equals(size.getText().toString()));
        // Both the cached picture and the TEMP file must be gone after the clear.
        assertFalse(picture.exists());
        assertFalse(temp.exists());
    }

    @Test
    public void logoutInPersonalInfoSendsMainBackToTheStationsTab() {
        MainActivity main = mineTab("13900000053");
        ShadowActivity.IntentForResult profile = opens(main, R.id.rl_my_profile, PersonalInfoActivity.class);
        // The profile screen is built from the captured intent, because the click only recorded
        // it.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, profile.intent).setup().get();
        info.findViewById(R.id.logout).performClick();
        assertTrue(info.isFinishing());
        assertFalse(AccountUtils.isLogin(main));
        // The separately built PersonalInfoActivity is not linked to main, so the cancelled result
        // for the profile request is handed to main by hand.
        shadowOf(main).receiveResult(profile.intent, Activity.RESULT_CANCELED, null);
        // Lets main run the work its result handling posted before the tab state is read.
        ShadowLooper.idleMainLooper();
        // The stations tab label in theme blue marks that tab as selected.
        assertEquals(main.getResources().getColor(R.color.theme_blue), ((TextView) main.findViewById(R.id.tv_hood)).getCurrentTextColor());
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // MineFragment must be hidden and every other fragment shown.
            assertEquals(f instanceof MineFragment, f.isHidden());
        }
    }
}
