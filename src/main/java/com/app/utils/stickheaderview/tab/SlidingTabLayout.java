/*
 * Horizontal strip of text tabs bound to a ViewPager. setViewPager creates one tab per page from
 * the adapter's titles; a click selects the page through the index stored on the tab, and a page
 * change listener keeps the selected tab in step. setCurrentTab serves both directions and moves
 * the pager only when it is on a different page.
 */
package com.app.utils.stickheaderview.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.R;

/**
 * ViewPager 的标签栏: 每页一个标签(页标题), 点击切到该页, 翻页时跟随选中
 */
public class SlidingTabLayout extends LinearLayout implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Must be set before setViewPager, which computes tab widths from it; with the default 0,
     * every tab gets width 0.
     */
    private int totalWidth;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 标签栏总宽, 各标签平分
     */
    public void setTotalWidth(int width) {
        totalWidth = width;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        // The pager must already have an adapter.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setTextColor(getResources().getColorStateList(R.color.sliding_tab_text));
            // The page index is kept in the tag and read back in onClick.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Each tab gets an equal share in whole pixels. Example: 1080 px over 4 pages gives
            // 270 px each; any remainder is dropped.
            addView(tab, new LayoutParams(totalWidth / count, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        setCurrentTab(pager.getCurrentItem());
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        // Skips setCurrentItem when the pager is already on that page, so the page listener's call
        // does not trigger another page change.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        setCurrentTab((Integer) v.getTag());
    }
}
