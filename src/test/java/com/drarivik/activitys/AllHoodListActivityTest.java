/*
 * Robolectric tests of the station list screen against the test server. They cover paging with the
 * footer, pull-to-refresh, opening details and navigation, failed answers, the free-pile filter
 * and the empty view. The static helpers save a position, reach XListView's header and footer
 * through its HeaderViewListAdapter and drive a pull gesture. Backend.await idles the main looper
 * until the server's answer has been delivered.
 */
package com.drarivik.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.R;
import com.drarivik.beans.StationAppInfoVo;
import com.drarivik.utils.Constants;
import com.drarivik.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllHoodListActivityTest {

    @Before
    public void setUp() {
        // Touching SERVER starts the test server before the app's Constants read its URL.
        Backend.SERVER.port();
    }

    /** The position the map screen saves from a fix (天安门). */
    static void savePosition(Context c) {
        // The screen reads its position from these preferences. Without them the list comes back
        // empty, as the last test shows.
        PreferenceUtil.getInstance(c).saveFloat(Constants.LATITUDE, 39.9087f);
        PreferenceUtil.getInstance(c).saveFloat(Constants.LONGITUDE, 116.3975f);
    }

    static View footer(XListView list) {
        HeaderViewListAdapter h = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last view, and position 0 is the pull header.
        return h.getView(h.getCount() - 1, null, list);
    }

    static TextView header(XListView list) {
        return (TextView) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }

    /** A finger pulling the list down from its top. */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // A 280-pixel downward drag from y=20 to y=300 over 300 ms, which the list takes as a
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, 120, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 20, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 300, 0));
    }

    @Test
    public void nearbyStationsLoadMoreWhileTheTotalIsNotReachedAndRefresh() {
        savePosition(RuntimeEnvironment.getApplication());
        AllHoodListActivity a = Robolectric.buildActivity(AllHoodListActivity.class).setup().get();
        // A page holds 10 stations.
        Backend.await(() -> a.mAdapter.getCount() == 10);
        assertEquals("1001", a.mAdapter.getItem(0).stationId); // nearest first
        View more = footer(a.listview);
        assertEquals(View.VISIBLE, more.getVisibility()); // total 11
        more.performClick();
        Backend.await(() -> a.mAdapter.getCount() == 11);
        assertEquals("1011", a.mAdapter.getItem(10).stationId);
        assertEquals(View.GONE, more.getVisibility()); // all 11 shown
        // A refresh reloads only the first page, so the eleventh row goes and the footer shows
        // again.
        pull(a.listview);
        Backend.await(() -> a.mAdapter.getCount() == 10);
        assertEquals(View.VISIBLE, more.getVisibility());

        // Position 1 is used because the pull header takes position 0 in the list.
        a.listview.performItemClick(null, 1, 1); // the first row under the header
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("hoodId"));
        // Adapter position 1 is the second station. Its distance is shown with two decimals and
        // "km".
        View row = a.mAdapter.getView(1, null, a.listview);
        assertEquals("2.06km", ((android.widget.TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        row.findViewById(R.id.button_goto).performClick();
        Intent navi = shadowOf(a).getNextStartedActivity();
        assertEquals(GPSNaviActivity.class.getName(), navi.getComponent().getClassName());
        // Coordinates travel as strings with four decimals.
        assertEquals("39.9130", navi.getStringExtra("startLa"));
        assertEquals("116.3740", navi.getStringExtra("endLa"));
    }

    @Test
    public void aFailedOrBrokenAnswerStopsTheIndicatorsAndThatPageLoadsLater() throws Exception {
        savePosition(RuntimeEnvironment.getApplication());
        AllHoodListActivity a = Robolectric.buildActivity(AllHoodListActivity.class).setup().get();
        Backend.await(() -> a.mAdapter.getCount() == 10);
        TextView more = (TextView) footer(a.listview);
        // A 500 status with an empty body makes both refresh and load-more fail.
        try (AutoCloseable down = Backend.answer("public/querystation", 500, "")) {
            pull(a.listview);
            Backend.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the header is back to its idle pull text, and below the footer
            // returns to its idle label.
            assertEquals("下拉刷新", header(a.listview).getText().toString());
            ShadowToast.reset();
            more.performClick();
            Backend.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("查看更多", more.getText().toString());
        }
        ShadowToast.reset();
        // An OK reply with code 0 but no data is treated as a failure too.
        try (AutoCloseable noData = Backend.answer("public/querystation", 200, "{\"code\":0,\"msg\":\"成功\"}")) {
            more.performClick();
            Backend.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("查看更多", more.getText().toString());
        }
        more.performClick(); // the second page, not a third
        Backend.await(() -> a.mAdapter.getCount() == 11);
        assertEquals("1011", a.mAdapter.getItem(10).stationId);
    }

    @Test
    public void theMoreMenuSwitchesToStationsWithFreePiles() {
        savePosition(RuntimeEnvironment.getApplication());
        AllHoodListActivity a = Robolectric.buildActivity(AllHoodListActivity.class).setup().get();
        Backend.await(() -> a.mAdapter.getCount() == 10);
        a.findViewById(R.id.right_image_menu).performClick();
        // The menu opens as a popup window. Picking free stations closes it and reloads the list.
        assertTrue(a.mWindow.isShowing());
        a.mWindow.getContentView().findViewById(R.id.tv_free_hood).performClick();
        assertFalse(a.mWindow.isShowing());
        Backend.await(() -> a.mAdapter.getCount() == 9);
        for (int i = 0; i < 9; i++) {
            StationAppInfoVo s = a.mAdapter.getItem(i);
            // No listed station has "0" free piles. The assertion message names the station.
            assertNotEquals(s.name, "0", s.freePileNum);
        }
        // Nine results fit on one page, so the footer hides.
        assertEquals(View.GONE, footer(a.listview).getVisibility());
    }

    @Test
    public void noStationAroundShowsTheEmptyView() {
        // no saved position: nothing lies within 50 km of 0,0
        AllHoodListActivity a = Robolectric.buildActivity(AllHoodListActivity.class).setup().get();
        Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // tv_empty is the list's empty view, so with no rows it shows and the list hides.
        assertSame(a.tv_empty, a.listview.getEmptyView());
        assertEquals(View.VISIBLE, a.tv_empty.getVisibility());
        assertEquals(View.GONE, a.listview.getVisibility());
    }
}
