/*
 * Builds a two-tab records screen: each tab is an InComeAndExpenditureDetailFragment created with
 * a type code, held by a FragmentsAdapter in the ViewPager, and the tab strip reads its titles
 * from that adapter.
 */
package com.drarivik.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.adapter.FragmentsAdapter;
import com.drarivik.fragments.InComeAndExpenditureDetailFragment;
import com.drarivik.view.PagerSlidingTabStrip2;

import java.util.ArrayList;

/**
 * 收支明细: 每种记录一个标签页 (1 消费, 2 充值)
 */
public class IncomeAndExpenditureDetailsActivity extends AbsActivity {

    PagerSlidingTabStrip2 tabs;
    ViewPager viewpager;
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_expenditure_details);
        setTitle("收支明细");
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // Titles and fragments are matched by index, so the first title goes with type "1" and the
        // second with "2"; both must keep the same length and order.
        String[] titles = new String[]{"消费记录", "充值记录"};
        fragments.add(InComeAndExpenditureDetailFragment.newInstance("1"));
        fragments.add(InComeAndExpenditureDetailFragment.newInstance("2"));
        viewpager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments, titles));
        // The strip is bound after the adapter is set, because setViewPager reads the adapter's
        // count and titles.
        tabs.setViewPager(viewpager);
    }
}
