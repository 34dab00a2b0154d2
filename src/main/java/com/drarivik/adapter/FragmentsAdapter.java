/*
 * Serves a fixed list of fragments to a ViewPager by position and supplies each page's tab title
 * from a parallel array.
 */
package com.drarivik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器, 带标签标题 (FragmentPagerAdapter 会调用各页的 setUserVisibleHint)
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;
    /**
     * Must have at least as many entries as there are fragments; getPageTitle indexes it directly
     * and throws past its end.
     */
    String[] titles;

    public FragmentsAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        // The list is held by reference, so later changes to the caller's list change what getItem
        // and getCount return.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
