/*
 * Tests the paged consumption and top-up lists of the income and expenditure screen under
 * Robolectric. record() appends rows straight into the server's records list before the screen
 * opens, and rows() and footer() read the fragment's list: the data rows behind the header adapter
 * and the last view, the load-more footer. The screen loads ten rows per page, so twelve records
 * give a first page of ten and a second of two.
 */
package com.drarivik.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.R;
import com.drarivik.beans.BillBaseBean;
import com.drarivik.fragments.InComeAndExpenditureDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import electric.ElectricServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IncomeAndExpenditureDetailsActivityTest {

    static void record(ElectricServer.User u, int dataType, int money) {
        Map<String, Object> r = new HashMap<>();
        r.put("userId", u.userId);
        r.put("dataType", dataType);
        r.put("money", String.valueOf(money));
        r.put("balance", "100");
        // Consumption records (dataType 1) carry endTime, others carry time; the day is money % 9
        // + 1, so money 12 gives day 4.
        r.put(dataType == 1 ? "endTime" : "time", "2024-05-0" + (money % 9 + 1) + " 10:00");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> records = (List<Map<String, Object>>) Backend.SERVER.areas.get("records");
        records.add(r);
    }

    static ListAdapter rows(Fragment f) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter holds only the data rows.
        return ((HeaderViewListAdapter) ((ListView) f.getView().findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
    }

    static TextView footer(Fragment f) {
        ListView list = (ListView) f.getView().findViewById(R.id.listview);
        HeaderViewListAdapter h = (HeaderViewListAdapter) list.getAdapter();
        // The last position of the header adapter is the footer, built here with no view to reuse.
        return (TextView) h.getView(h.getCount() - 1, null, list);
    }

    @Test
    public void aFailedOrBrokenPageStopsTheLoadMoreAndThatPageLoadsLater() throws Exception {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13900000042");
        // Twelve records: one full page of ten plus two left over.
        for (int i = 1; i <= 12; i++) record(u, 1, i);
        IncomeAndExpenditureDetailsActivity a = Robolectric.buildActivity(IncomeAndExpenditureDetailsActivity.class).setup().get();
        Fragment consumption = a.getSupportFragmentManager().getFragments().get(0);
        Backend.await(() -> rows(consumption).getCount() == 10);
        TextView more = footer(consumption);
        // An empty answer is served as status 500; the other is a 200 with code 0 and no data,
        // which must fail the same way.
        String[] answers = {"", "{\"code\":0,\"msg\":\"成功\"}"};
        for (String answer : answers) {
            ShadowToast.reset();
            try (AutoCloseable broken = Backend.answer("user/queryconsumptionlist", answer.isEmpty() ? 500 : 200, answer)) {
                more.performClick();
                Backend.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
                // After each failure the footer goes back to its load-more text.
                assertEquals("查看更多", more.getText().toString());
            }
        }
        // After two failed attempts the next tap must still ask for page two, giving 12 rows.
        more.performClick(); // the second page, not a fourth
        Backend.await(() -> rows(consumption).getCount() == 12);
    }

    @Test
    public void consumptionAndTopUpTabsArePagedFromTheFirstPage() {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13900000041");
        for (int i = 1; i <= 12; i++) record(u, 1, i);
        record(u, 2, 50);
        IncomeAndExpenditureDetailsActivity a = Robolectric.buildActivity(IncomeAndExpenditureDetailsActivity.class).setup().get();
        InComeAndExpenditureDetailFragment consumption = (InComeAndExpenditureDetailFragment) a.getSupportFragmentManager().getFragments().get(0);
        Backend.await(() -> rows(consumption).getCount() == 10);
        // The last record added is listed first.
        assertEquals("12", ((BillBaseBean) rows(consumption).getItem(0)).money);
        consumption.onLoadMore();
        Backend.await(() -> rows(consumption).getCount() == 12);
        // The second page ends with the first record added.
        assertEquals("1", ((BillBaseBean) rows(consumption).getItem(11)).money);
        consumption.onRefresh();
        // Refresh goes back to the first page only.
        Backend.await(() -> rows(consumption).getCount() == 10);

        ArrayList<View> tab = new ArrayList<>();
        // The top-up tab is found by its label text.
        a.findViewById(R.id.tabs).findViewsWithText(tab, "充值记录", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        Fragment topUp = a.getSupportFragmentManager().getFragments().get(1);
        Backend.await(() -> rows(topUp).getCount() == 1);
        assertEquals("50", ((BillBaseBean) rows(topUp).getItem(0)).money);
    }
}
