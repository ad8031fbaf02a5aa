/*
 * Stacks its children top to bottom and scrolls itself as one page, so that a ScrollView in child
 * 0 and a ListView in child 1 read as one continuous document. Touches go to the children until
 * onInterceptTouchEvent sees a vertical drag beyond the touch slop that the inner child can no
 * longer take in that direction. After that, onTouchEvent moves this view in steps limited by
 * clampScrollDelta, and a fast release starts a fling that computeScroll plays back through the
 * same limit. Each scroll change goes to the optional ScrollListener and updates pastThreshold
 * against the ScrollView's height.
 */
package com.app.wantoutiao.view.newsdetail.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

public class DetailScrollView extends ViewGroup {

    /**
     * Direction arguments for canScrollVertically: 1 asks whether a view can still scroll so that
     * its scrollY grows, and -1 asks whether it can scroll back toward 0.
     */
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP = -1;
    private ScrollListener scrollListener;
    /**
     * Child 0 and child 1, cached by index on first use; the casts assume that order.
     */
    private ScrollView scrollView;
    private ListView listView;
    private int touchSlop;
    /**
     * Set by onInterceptTouchEvent when this view takes a drag, or by a down that lands during a
     * fling; onTouchEvent moves and flings only while it is true.
     */
    private boolean isDragging;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    /**
     * Last finger y used for deltas. It is shared by onInterceptTouchEvent and onTouchEvent, so a
     * drag taken over in one continues in the other.
     */
    private int lastTouchY;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Height of the ScrollView child, read at the first scroll change where this is still 0. If
     * that height is 0 at that moment, it is read again on the next change.
     */
    public int threshold;
    /**
     * 1 when scrollY has reached threshold, else 0: with threshold 1200, scrollY 1200 gives 1 and
     * scrollY 1199 gives 0.
     */
    public int pastThreshold;
    /**
     * When true, onInterceptTouchEvent returns false at once and the children keep every gesture.
     */
    private boolean interceptDisabled;

    public DetailScrollView(Context context) {
        super(context);
        initialize();
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Every constructor calls this, so the Scroller and the density-scaled slop and fling limits
     * exist before any touch or draw.
     */
    private void initialize() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        scroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * scrollTo passes through onScrollChanged, so the listener and pastThreshold follow this jump
     * as well.
     */
    public void scrollToTop() {
        scrollTo(0, 0);
    }

    /**
     * 检查ListView，若其还有一部分显示在ScrollView外侧，则向上滚动自己与其对齐
     */
    public void alignListView() {
        // getChildAt returns null past the last child, so with no second child the method returns
        // without scrolling.
        if (listView == null) {
            listView = (ListView) getChildAt(1);
        }
        // The check uses the view height without the current scroll, so a list whose bottom lies
        // within the first screen height is left alone.
        if (listView == null || listView.getBottom() <= getHeight()) {
            return;
        }
        // The list top is the largest useful request. clampScrollDelta lowers it to the list-top
        // or list-bottom limit measured from the current scrollY, so the move stops at those
        // limits.
        scrollBy(0, clampScrollDelta(listView.getTop()));
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        // Each visible child's top is the previous child's bottom plus that child's bottom margin
        // plus its own top margin. Example: padding 0, child 0 is 1200 tall with bottom margin 20,
        // and child 1 has top margin 10, so child 1 starts at 1230. GONE children take no space.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children inflated from XML get MarginLayoutParams from generateLayoutParams
                // below, and this cast depends on that.
                MarginLayoutParams lMarginLayoutParams =
                        (MarginLayoutParams) child.getLayoutParams();
                final int layoutWidth = child.getMeasuredWidth();
                final int layoutHeight = child.getMeasuredHeight();
                int childLeft = parentLeft + lMarginLayoutParams.leftMargin;
                int childTop = parentTop + lMarginLayoutParams.topMargin;
                int childRight = childLeft + layoutWidth;
                int childBottom = childTop + layoutHeight;
                // If laying out one child throws, the error is printed, and the next child's top
                // still advances by this child's measured height.
                try {
                    child.layout(childLeft, childTop, childRight, childBottom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parentTop = childTop + layoutHeight + lMarginLayoutParams.bottomMargin;
            }
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with its margins against the full parent spec with no space
        // marked as used, so no child is shrunk to fit the stack. This view's own size comes from
        // super.onMeasure, which uses the default View sizing rather than the children's total
        // height.
        final int numLayoutChild = getChildCount();
        for (int i = 0; i < numLayoutChild; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told first, and then threshold and pastThreshold are updated from the
        // new scrollY t.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        if (threshold == 0) {
            if (scrollView == null) {
                // Assumes child 0 is a ScrollView.
                scrollView = (ScrollView) getChildAt(0);
            }
            threshold = scrollView.getHeight();
        }
        pastThreshold = (t >= threshold) ? 1 : 0;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while a fling is active. Each frame moves only by the clamped part of
        // the Scroller's step, and a step clamped to 0 ends the fling. The fling therefore stops
        // at the list limits or at the top, not at the Scroller's own bounds.
        if (scroller.computeScrollOffset()) {
            int oldx = getScrollX();
            int oldy = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            // Example: oldy 500, Scroller y 560, and the list limits leave 30, so scrollBy moves
            // 30 and the next frame measures from 530.
            if (oldx != x || oldy != y) {
                int dy = clampScrollDelta(y - oldy);
                if (dy != 0) {
                    scrollBy(x - oldx, dy);
                    // Reports the frame's move against the position read before scrollBy.
                    onScrollChanged(getScrollX(), getScrollY(), oldx, oldy);
                } else {
                    scroller.forceFinished(true);
                }
            }
            // awakenScrollBars invalidates when it shows the bars. Otherwise a redraw is posted,
            // so that computeScroll runs again on the next frame.
            if (!awakenScrollBars()) {
                ViewCompat.postInvalidateOnAnimation(this);
            }

        }
        super.computeScroll();
    }


    /**
     * The scrollable content is taken to end at the ListView's bottom edge in this view's
     * coordinates; flingScroll uses this as the Scroller's maximum y.
     */
    @Override
    protected int computeVerticalScrollRange() {
        if (listView == null) {
            listView = (ListView) getChildAt(1);
        }
        if (listView != null) {
            return listView.getBottom();
        } else {
            return super.computeVerticalScrollRange();
        }
    }

    /**
     * Always returns true, so once a gesture reaches this method the view gets all of that
     * gesture's later events. Events arrive here after onInterceptTouchEvent returns true, or when
     * no child consumed the down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A down during a fling stops the fling and counts as a drag at once, so the
                // finger catches the moving content.
                isDragging = !scroller.isFinished();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves only while dragging. A gesture that arrives without an intercept only
                // feeds the velocity tracker.
                if (isDragging) {
                    int y = (int) ev.getY(0);
                    int deltaY = y - lastTouchY;
                    // Before the page moves, each inner view is pinned at the edge that meets the
                    // other view. The ScrollView goes to its bottom when the finger moves down,
                    // and the list goes to its first row when the finger moves up.
                    if (deltaY > 0 && scrollView != null) {
                        // scroll down
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    } else if (deltaY < 0 && listView != null) {
                        listView.setSelection(0);
                    }
                    // The finger delta is negated: a finger moving down by 30 asks to scroll by
                    // -30, and the clamp keeps scrollY at 0 or above.
                    int scrollDelta = clampScrollDelta(-deltaY);
                    if (scrollDelta != 0) {
                        int oldScrollY = getScrollY();
                        scrollBy(0, scrollDelta);
                        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), oldScrollY);
                    }
                    // lastTouchY advances even when the clamp left nothing to move, so a reversal
                    // is measured from where the finger is now.
                    lastTouchY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Velocity is in pixels per second and capped at the platform maximum. Its
                    // sign is flipped because a finger moving up has negative velocity but should
                    // raise scrollY.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity(0);
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        flingScroll(-velocityY);
                    }
                    releaseVelocityTracker();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the tracker without a fling; isDragging stays as it is until the
                // next down.
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    public void setInterceptDisabled(boolean disabled) {
        interceptDisabled = disabled;
    }

    /**
     * Decides for each event whether to take the gesture from the children. With fewer than two
     * children there is nothing to hand over between.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int childCount = getChildCount();
        if (childCount < 2) {
            // nothing should happen
            return false;
        }
        if (interceptDisabled) {
            return false;
        }
        // Both children are looked up again by index if either one is missing.
        if (listView == null || scrollView == null) {
            scrollView = (ScrollView) getChildAt(0);
            listView = (ListView) getChildAt(1);
        }
        // Touches that fall outside both children, for example on padding or margins, are never
        // intercepted.
        if (!isTouchInside(scrollView, ev) &&
                !isTouchInside(listView, ev)) {
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A down resets the tracker and records the start point. It intercepts only when a
                // fling is still running, matching the catch in onTouchEvent.
                lastTouchY = (int) ev.getY();
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                isDragging = !scroller.isFinished();
                break;

            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int deltaY = y - lastTouchY;
                // Nothing is decided until the finger has moved more than the touch slop from
                // lastTouchY, so taps and small jitter stay with the children.
                if (Math.abs(deltaY) > touchSlop) {
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    // Finger moving up. From the ScrollView, the page takes over only when the
                    // ScrollView is at its bottom and the page can still move down; lastTouchY is
                    // reset so the first outer step leaves out the slop distance. From the list,
                    // the page takes over whenever it can still move down.
                    if (deltaY < 0) {// scroll up
                        if (isTouchInside(scrollView, ev)) {
                            if (!scrollView.canScrollVertically(DIRECTION_DOWN) &&
                                    canScrollVertically(DIRECTION_DOWN)) {
                                lastTouchY = (int) ev.getY();
                                isDragging = true;
                            }
                        } else if (isTouchInside(listView, ev)) {
                            if (canScrollVertically(DIRECTION_DOWN)) {
                                isDragging = true;
                            }
                        } else {
                            isDragging = false;
                            lastTouchY = y;
                        }
                    } else if (deltaY > 0) { // scroll down
                        if (isTouchInside(scrollView, ev)) {
                            if (canScrollVertically(DIRECTION_UP)) {
                                isDragging = true;
                            }
                        } else if (isTouchInside(listView, ev)) {
                            if (!listView.canScrollVertically(DIRECTION_UP) &&
                                    canScrollVertically(DIRECTION_UP)) {
                                lastTouchY = y;
                                isDragging = true;
                            }
                        } else {
                            isDragging = false;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                releaseVelocityTracker();
                break;
        }
        // Returning true sends this event and the rest of the gesture to onTouchEvent, and the
        // children receive a cancel.
        return isDragging;
    }

    /**
     * Limits a scroll step. Downward it stops when the list top reaches the view top or the list
     * bottom reaches the view bottom, whichever comes first. Upward it stops at scrollY 0.
     * Example: list top 1000, list bottom 2600, scrollY 400, height 1800, request 500: the
     * limits are 600 and 400, so the result is 400.
     */
    private int clampScrollDelta(int desiredDelta) {
        int pixelDelta = Math.abs(desiredDelta);
        if (desiredDelta > 0) {
            // finger moving up, content moving down
            if (listView == null) {
                listView = (ListView) getChildAt(1);
            }
            if (listView == null) {
                return 0;
            }
            // only scroll down until listView is visible
            int maxTopDelta = listView.getTop() - getScrollY();
            // additional scroll until listView is fully visible
            int maxBottomDelta = listView.getBottom() - getScrollY() - getHeight();
            // Example: list bottom 2600, height 1800, scrollY 800. The bottom limit is 0, so no
            // further downward step is allowed.
            return Math.min(Math.min(maxTopDelta, maxBottomDelta), pixelDelta);
        } else if (desiredDelta < 0) {
            // finger moving down, content moving up
            // only scroll up until scrollView is visible
            int maxDelta = getScrollY();
            // Example: scrollY 120 and a request of -300 give -120, which lands exactly at 0.
            return -Math.min(pixelDelta, maxDelta);
        }
        return 0;
    }

    /**
     * The Scroller's vertical bounds are 0 and computeVerticalScrollRange. computeScroll then
     * clamps each frame, which ends the fling earlier, at the list limits.
     */
    private void flingScroll(int velocityY) {
        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0,
                computeHorizontalScrollRange(), 0, computeVerticalScrollRange());
        // make sure draw() is called after this
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Event coordinates are relative to the visible area, while child bounds are in content
     * coordinates, so scrollY is subtracted from the child's top and bottom. Example: a child with
     * top 1200 at scrollY 400 starts at y 800 on screen.
     */
    private boolean isTouchInside(View view, MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int scrollY = getScrollY();
        return y >= view.getTop() - scrollY &&
                y < view.getBottom() - scrollY &&
                x >= view.getLeft() &&
                x < view.getRight();
    }

    /**
     * Reuses an existing tracker by clearing it, so each down starts with fresh samples.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * The tracker goes back to the platform pool, and the field is nulled so that later code
     * obtains a new one.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a child asks to keep its events, the collected samples are dropped.
        if (disallowIntercept) {
            releaseVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Gives children inflated from XML the MarginLayoutParams that onMeasure and onLayout read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Called from onScrollChanged with the new and old positions, including the explicit calls
     * made after drag and fling steps.
     */
    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

}
