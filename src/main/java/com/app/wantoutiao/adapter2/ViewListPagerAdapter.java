/*
 * Shows a fixed list of ready-made views as pager pages. Each view is added to the container when
 * the pager asks for its position and removed when the page is dropped, and each view serves as
 * its own page key.
 */
package com.app.wantoutiao.adapter2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {


    /**
     * Kept by reference. A null or empty list yields zero pages, and changes to the list need
     * notifyDataSetChanged to show.
     */
    private ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> views){

        this.views = views;
    }

    @Override
    public int getCount() {
        if (views == null || views.isEmpty()) {

            return 0;
        }
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));

        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
