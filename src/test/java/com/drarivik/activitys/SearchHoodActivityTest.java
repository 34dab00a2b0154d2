/*
 * Tests station search. Either the menu action or the keyboard's search key runs a keyword query,
 * and the results fill a paged list with a header and a "more" footer. Tapping a row opens that
 * station's detail. The tests check that an empty keyword is refused and that a new keyword after
 * a second page starts again at page one. They also check that a failed refresh or load-more
 * resets its indicator while the same page still loads on the next try. The footer, header and
 * pull helpers come from AllHoodListActivityTest.
 */
package com.drarivik.activitys;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.R;
import com.drarivik.beans.StationAppInfoVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchHoodActivityTest {

    @Before
    public void setUp() {
        Backend.SERVER.port();
    }

    @Test
    public void aKeywordFindsStationsByNameOrAddressAndAnEmptyOneIsRefused() {
        SearchHoodActivity a = Robolectric.buildActivity(SearchHoodActivity.class).setup().get();
        a.findViewById(R.id.right_text_menu).performClick(); // "搜索" with no keyword
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // Idling lets any queued work run, and the list must still be empty afterwards.
        ShadowLooper.idleMainLooper();
        assertEquals(0, a.mAdapter.getCount());

        a.editText.setText("朝阳");
        a.findViewById(R.id.right_text_menu).performClick();
        // Four stations mention 朝阳 in their name or address, so each is checked on the two joined
        // together.
        Backend.await(() -> a.mAdapter.getCount() == 4);
        for (int i = 0; i < 4; i++) {
            StationAppInfoVo s = a.mAdapter.getItem(i);
            assertTrue(s.name + s.address, (s.name + s.address).contains("朝阳"));
        }
        // List position 2 maps to adapter item 1, because the header sits at position 0.
        a.listview.performItemClick(null, 2, 2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(a.mAdapter.getItem(1).stationId, detail.getStringExtra("hoodId"));
    }

    @Test
    public void aNewKeywordAfterLoadingMoreStartsAgainAtTheFirstPage() {
        SearchHoodActivity a = Robolectric.buildActivity(SearchHoodActivity.class).setup().get();
        a.editText.setText("北京市");
        a.findViewById(R.id.right_text_menu).performClick();
        // 北京市 matches more than 10 stations: the first page holds 10, and the footer loads an
        // 11th.
        Backend.await(() -> a.mAdapter.getCount() == 10);
        AllHoodListActivityTest.footer(a.listview).performClick();
        Backend.await(() -> a.mAdapter.getCount() == 11);

        a.editText.setText("通州");
        // The new keyword must replace the list, not append to it, and start at page one, leaving
        // exactly one 通州 station.
        a.findViewById(R.id.right_text_menu).performClick();
        Backend.await(() -> a.mAdapter.getCount() == 1);
        assertEquals("通州充电站", a.mAdapter.getItem(0).name);
    }

    @Test
    public void theKeyboardSearchKeySearchesFromTheFirstPage() {
        SearchHoodActivity a = Robolectric.buildActivity(SearchHoodActivity.class).setup().get();
        shadowOf(a).setCurrentFocus(a.editText); // the field the user types in
        a.editText.setText("北京市");
        a.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> a.mAdapter.getCount() == 10);
        AllHoodListActivityTest.footer(a.listview).performClick();
        Backend.await(() -> a.mAdapter.getCount() == 11);

        a.editText.setText("通州");
        a.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> a.mAdapter.getCount() == 1);
        assertEquals("通州充电站", a.mAdapter.getItem(0).name);
    }

    @Test
    public void aFailedRefreshOrLoadMoreStopsItsIndicatorAndThatPageLoadsLater() throws Exception {
        SearchHoodActivity a = Robolectric.buildActivity(SearchHoodActivity.class).setup().get();
        a.editText.setText("北京市");
        a.findViewById(R.id.right_text_menu).performClick();
        Backend.await(() -> a.mAdapter.getCount() == 10);
        TextView more = (TextView) AllHoodListActivityTest.footer(a.listview);
        // Inside this block the search path is given a 500 answer with an empty body.
        try (AutoCloseable down = Backend.answer("public/querystation", 500, "")) {
            AllHoodListActivityTest.pull(a.listview);
            Backend.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure, the pull header is back at its idle text.
            assertEquals("下拉刷新", AllHoodListActivityTest.header(a.listview).getText().toString());
            ShadowToast.reset();
            more.performClick();
            Backend.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("查看更多", more.getText().toString());
        }
        more.performClick(); // the second page, not a third
        Backend.await(() -> a.mAdapter.getCount() == 11);
    }
}
