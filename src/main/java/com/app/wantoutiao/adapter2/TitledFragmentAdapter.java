/*
 * Feeds a fixed list of fragments to a pager and takes each page title from a parallel array.
 */
package com.app.wantoutiao.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TitledFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * Indexed by the same position as fragments, so it needs at least fragments.size() entries.
     */
    private String[] titles;

    public TitledFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments,
                                 String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every current item as removed whenever
        // notifyDataSetChanged is called, so all pages are rebuilt rather than kept.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }
}
