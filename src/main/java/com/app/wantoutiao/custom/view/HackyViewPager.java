/*
 * Wraps both touch entry points of ViewPager in a try/catch. An IllegalArgumentException becomes a
 * plain "not handled" result, and the pager keeps its normal behaviour for every other event.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图的 ViewPager: 页里的图片双指缩放时, ViewPager 拦截多点触摸会抛 IllegalArgumentException, 这里吞掉
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept, so the child keeps the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as unconsumed; exception types other than
            // IllegalArgumentException still propagate.
            return false;
        }
    }
}
