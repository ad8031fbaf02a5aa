/*
 * Pull-to-zoom page built on PullToZoomBase. After inflation it moves the single XML child into an
 * internal ScrollView and uses that child's first child as the header. Pulling grows the header's
 * layout height from its original height. Release animates it back. headerHeight holds the
 * original height, captured on the first pull.
 */
package com.app.utils.util.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉放大头部的滚动页面。布局里写一个子布局(整页内容)，它的第一个子控件是会被拉高的头部;
 * 内容放在 {@link #getPullRootView()} 这个 ScrollView 里。
 */
public class PullToZoomScrollViewEx extends PullToZoomBase {

    private static final long RESTORE_DURATION = 200L;

    /**
     * Created in the constructor and made the only direct child in onFinishInflate.
     */
    private final ScrollView rootView;
    private View headerView;
    /**
     * Zero until the first pull. Both pullHeaderToZoom and smoothScrollToTop use that to tell
     * whether the original height is known.
     */
    private int headerHeight;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = new ScrollView(context);
        rootView.setVerticalScrollBarEnabled(false);
    }

    /** 放内容的 ScrollView */
    public ScrollView getPullRootView() {
        return rootView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated child is taken before removeAllViews, then re-parented inside the
        // ScrollView.
        View content = getChildAt(0);
        removeAllViews();
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (content != null) {
            rootView.addView(content);
            // If the content is not a ViewGroup, headerView stays null and isReadyForPullStart
            // never allows a pull.
            if (content instanceof ViewGroup) {
                headerView = ((ViewGroup) content).getChildAt(0);
            }
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return headerView != null && rootView.getScrollY() == 0;
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // Captured only once, so every pull is measured from the original height, not a stretched
        // one.
        if (headerHeight == 0) {
            headerHeight = headerView.getHeight();
        }
        // newScrollValue is negative. With a header of 300 and a value of -40, the height becomes
        // 340.
        setHeaderHeight(headerHeight - newScrollValue);
    }

    @Override
    protected void smoothScrollToTop() {
        // Nothing has been pulled yet, so there is nothing to restore.
        if (headerHeight == 0) {
            return;
        }
        // Animates from the current stretched height back to the captured original over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(headerView.getHeight(), headerHeight);
        animator.setDuration(RESTORE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }
}
