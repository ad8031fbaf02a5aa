/*
 * Advances the banner's PairViewPager one page per message 0 and wraps back to page 1 at the
 * second-to-last page. This matches a banner whose first and last pages repeat the last and first
 * items, so only the real pages 1..count are shown by auto scroll.
 */
package com.app.wantoutiao.view.main.fragment;

import android.os.Handler;
import android.os.Message;

import com.app.wantoutiao.adapter2.NewsBannerAdapter;
import com.app.wantoutiao.custom.view.PairViewPager;

/**
 * 类说明 ： 自动滚动
 */
class MainAutoScrollHandler extends Handler {

    final MainFragment fragment;
    final PairViewPager viewPager;
    final NewsBannerAdapter pagerAdapter;

    MainAutoScrollHandler(MainFragment fragment, PairViewPager viewPager, NewsBannerAdapter pagerAdapter) {
        this.fragment = fragment;
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 0 is handled; any other what is ignored.
        switch (msg.what) {
            case 0:
                // A null pager makes the tick a no-op.
                if (viewPager != null) {
                    // 滚到倒数第二页时回到第一页
                    if (viewPager.getCurrentItem() ==  pagerAdapter.getCount()- 2) {
                        // With 6 pages, reaching page 4 jumps to page 1, so a pager started within
                        // 1..4 never lands on page 0 or page 5 through this handler.
                        viewPager.setCurrentItem(1);
                    } else {
                        // Any other current page simply moves one page on, e.g. page 2 of 6 goes
                        // to 3.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
                break;
        }
    }
}
