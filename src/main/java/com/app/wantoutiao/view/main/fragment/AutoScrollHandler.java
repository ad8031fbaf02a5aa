/*
 * Advances a banner pager by one page each time a message with what 0 arrives, and wraps from the
 * page at adapter count minus two back to page 1. The sender sets the pace by how often it posts
 * that message.
 */
package com.app.wantoutiao.view.main.fragment;

import android.os.Handler;
import android.os.Message;

import com.app.wantoutiao.adapter2.NewsBannerAdapter;
import com.app.wantoutiao.custom.view.PairViewPager;

/**
 * Handler for auto-scrolling the banner.
 */
class AutoScrollHandler extends Handler {
    final NewsListFragment fragment;
    final PairViewPager pager;
    final NewsBannerAdapter adapter;

    AutoScrollHandler(NewsListFragment fragment, PairViewPager pager, NewsBannerAdapter adapter) {
        this.fragment = fragment;
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                if(this.pager != null) {
                    // Wrap back to the first real page once the last real page is reached
                    if(this.pager.getCurrentItem() == this.adapter.getCount() - 2) {
                        // With an adapter count of 5, a pager on page 3 goes to page 1 instead of
                        // page 4.
                        this.pager.setCurrentItem(1);
                    } else {
                        this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
                    }
                }
            default:
        }
    }
}
