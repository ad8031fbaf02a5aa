/*
 * Pager adapter that serves a ready-made list of fragments: getItem returns the fragment at each
 * position, and getCount is the list's size.
 */
package com.app.wantoutiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页、视频页的栏目翻页: 每页一个给定的 Fragment
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so getItem and getCount follow later changes to the caller's list.
     */
    private ArrayList<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
