/*
 * Vertical LinearLayout that turns a downward drag, made once the content is at its top, into a
 * header stretch. onInterceptTouchEvent watches each gesture and claims it once the drag is
 * clearly downward and past the touch slop. onTouchEvent then converts the drag into a negative
 * value for pullHeaderToZoom and the listener. Release or cancel calls smoothScrollToTop and
 * onPullZoomEnd. Subclasses supply readiness, the stretch and the restore.
 */
package com.app.utils.util.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉放大头部的容器: 内容滚到顶后继续下拉，头部跟着变高; 松手后头部缩回并通知监听
 */
public abstract class PullToZoomBase extends LinearLayout {

    /** 下拉距离与头部增高的比 */
    private static final float FRICTION = 2.0f;

    public interface OnPullZoomListener {
        /** @param newScrollValue 头部增高的像素(负数) */
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    private OnPullZoomListener onPullZoomListener;
    /**
     * The system's minimum drag distance, used so small jitters do not start a zoom.
     */
    private final int touchSlop;
    /**
     * True from the moment a drag is claimed until up or cancel. onTouchEvent does nothing while
     * it is false.
     */
    private boolean zooming;
    private float initX;
    private float initY;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    /** 内容是否已在顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 头部增高 -newScrollValue 像素 */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /** 头部缩回原高 */
    protected abstract void smoothScrollToTop();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initX = ev.getX();
                initY = ev.getY();
                // Each new gesture starts unclaimed.
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initY;
                // Claims the gesture only when the content is at its top and the move is downward,
                // beyond slop, and more vertical than horizontal.
                if (isReadyForPullStart() && dy > touchSlop && dy > Math.abs(ev.getX() - initX)) {
                    zooming = true;
                }
                break;
        }
        // Once zooming is true the parent intercepts, and the rest of the gesture arrives in
        // onTouchEvent.
        return zooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zooming) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Start at y=100 and move to 180: 100-180 gives -80, halved by FRICTION to -40, so
                // the header grows 40 px. Moving above the start point yields 0.
                int newScrollValue = Math.round(Math.min(initY - ev.getY(), 0) / FRICTION);
                pullHeaderToZoom(newScrollValue);
                if (onPullZoomListener != null) {
                    onPullZoomListener.onPullZooming(newScrollValue);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before restoring, so later events of the gesture are ignored.
                zooming = false;
                smoothScrollToTop();
                if (onPullZoomListener != null) {
                    onPullZoomListener.onPullZoomEnd();
                }
                break;
        }
        return true;
    }
}
