/*
 * Drives the charging-card screen under Robolectric against the test server. A logged-in user
 * binds cards through the add dialog, then selects one list row and deletes it. The test checks
 * both the list adapter and the server's card map, which is keyed by card number with the owner's
 * user id as the value.
 */
package com.drarivik.activitys;

import android.app.Dialog;
import android.widget.EditText;

import com.drarivik.Backend;
import com.drarivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import electric.ElectricServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCharingActivityTest {

    /**
     * Opens the add-card dialog, types the card number and taps confirm. The dialog is taken as
     * the latest one shown, so each call must come after the previous dialog's confirm.
     */
    static void bind(MyCharingActivity a, String card) {
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce
        a.findViewById(R.id.add_charingidcard).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_text)).setText(card);
        d.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void bindSelectAndDeleteTheChosenCard() {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13900000031");
        MyCharingActivity a = Robolectric.buildActivity(MyCharingActivity.class).setup().get();
        // An empty card number is refused, so the latest dialog is still showing afterwards.
        bind(a, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        bind(a, "20001");
        // Each bind is awaited on the adapter count before the next one starts, so a following
        // bind never runs ahead of the list refresh.
        Backend.await(() -> a.mAdapter.getCount() == 1);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        bind(a, "20002");
        Backend.await(() -> a.mAdapter.getCount() == 2);
        bind(a, "20003");
        Backend.await(() -> a.mAdapter.getCount() == 3);

        a.findViewById(R.id.right_text_menu).performClick(); // nothing chosen yet: nothing deleted
        a.listview.performItemClick(null, 2, 2); // the second card (the list has a header)
        a.findViewById(R.id.right_text_menu).performClick();
        Backend.await(() -> a.mAdapter.getCount() == 2);
        // Card 20002 is gone from both the list and the server map, while 20001 and 20003 keep
        // their order and 20003 still maps to this user.
        assertEquals("20001", a.mAdapter.getItem(0).cardId);
        assertEquals("20003", a.mAdapter.getItem(1).cardId);
        @SuppressWarnings("unchecked")
        Map<String, String> cards = (Map<String, String>) Backend.SERVER.areas.get("cards");
        assertFalse(cards.containsKey("20002"));
        assertEquals(u.userId, cards.get("20003"));
    }
}
