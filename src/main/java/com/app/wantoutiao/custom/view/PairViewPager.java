/*
 * Banner pager that keeps horizontal drags for itself and pauses auto-advance while touched. A
 * self-reposting runnable moves on one page per interval once startAutoScroll has run. Touch down
 * cancels it, lift or cancel reposts it, and detaching from the window removes it.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图的 ViewPager: 放在可上下滚动的列表/页面里，横向拖动时不让外层抢走手势; 可自动翻页
 */
public class PairViewPager extends ViewPager {

    /** 自动翻页的间隔 */
    private static final long AUTO_SCROLL_INTERVAL = 4000L;

    private float downX;
    private float downY;
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one page it skips the advance but keeps rescheduling, so pages added
            // later start moving.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public PairViewPager(Context context) {
        super(context);
    }

    public PairViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始自动翻页; 手指按住时暂停 */
    public void startAutoScroll() {
        autoScroll = true;
        // Removing first prevents two chains of the runnable from advancing twice per interval.
        removeCallbacks(nextPage);
        postDelayed(nextPage, AUTO_SCROLL_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture at down, so the scrolling parent cannot intercept the first
                // moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                removeCallbacks(nextPage);
                break;
            case MotionEvent.ACTION_MOVE:
                // 竖向拖动交给外层滚动
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reposts only after startAutoScroll has run, so touch alone never starts
                // advancing.
                if (autoScroll) {
                    postDelayed(nextPage, AUTO_SCROLL_INTERVAL);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost chain so the runnable does not keep running for a detached view.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
