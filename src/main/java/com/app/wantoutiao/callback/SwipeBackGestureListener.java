/*
 * Gesture listener that acts only on flings. Every other callback declines its event, and a fling
 * that passes the edge, distance and direction tests calls the activity's onBackPressed. The
 * velocities are not checked, so only the positions of the start and end events decide.
 */
package com.app.wantoutiao.callback;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.utils.util.ScreenUtils;

/**
 * 右滑返回: 从屏幕左边缘向右快速滑过屏幕四分之一宽度时关闭页面
 */
public class SwipeBackGestureListener implements GestureDetector.OnGestureListener {

    private final Activity activity;

    public SwipeBackGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // GestureDetector can pass a null start event; it is treated as no swipe.
        if (e1 == null || e2 == null) {
            return false;
        }
        int width = ScreenUtils.getScreenWidth();
        float dx = e2.getX() - e1.getX();
        float dy = Math.abs(e2.getY() - e1.getY());
        // Uses integer division. Width 1080 means the start x must be below 216 and the travel
        // above 270, with vertical drift under half of it: start 100, end 500, drift 150 gives dx
        // 400, so the page goes back.
        if (e1.getX() < width / 5 && dx > width / 4 && dy < dx / 2) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
