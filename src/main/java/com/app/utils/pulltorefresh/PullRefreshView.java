/*
 * Vertical container with a collapsible header above a content view that the subclass builds.
 * Dragging down from the top of the content grows the header; releasing it past full height enters
 * the refreshing state and calls onRefresh. The header's layout height is read once as the refresh
 * threshold and then set to 0. onInterceptTouchEvent records the down point and claims the gesture
 * once the drag passes the touch slop while isReadyForPull holds; onTouchEvent then drives the
 * header height. The state field, shared with subclasses, blocks pulling until onRefreshComplete
 * or resetState returns it to idle.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.R;
import com.app.utils.util.view.LoadingProgressDrawable;

/**
 * 下拉刷新容器: 顶部可拉出的提示头, 下面是可刷新的View
 */
public abstract class PullRefreshView<V extends View> extends LinearLayout {

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullRefreshView<V> refreshView);

        void onLoadMore(PullRefreshView<V> refreshView);
    }

    /**
     * 列表最后一项可见时的回调
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_REFRESHING = 1;
    protected static final int STATE_LOADING_MORE = 2;

    /**
     * Shared with subclasses: PullToRefreshListView moves it to STATE_LOADING_MORE. Any non-idle
     * state makes both touch handlers ignore events.
     */
    protected int state = STATE_IDLE;

    protected OnRefreshListener<V> refreshListener;

    private final V refreshableView;
    private final View header;
    private final TextView headerText;
    private final LoadingProgressDrawable progressDrawable = new LoadingProgressDrawable();
    /**
     * Header height from the layout resource. It is the release threshold and the height held
     * while refreshing; during a drag the header may grow to twice this.
     */
    private final int refreshHeight;
    private final int touchSlop;

    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;

    /**
     * Holds the down point at first, then moves to the point where pulling began, so the header
     * height counts only the distance after the slop.
     */
    private float downY;
    private boolean pulling;

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, this, false);
        headerText = (TextView) header.findViewById(R.id.pull_refresh_text);
        ((ImageView) header.findViewById(R.id.pull_refresh_progress)).setImageDrawable(progressDrawable);
        // The header layout must give a fixed height in pixels, since that value becomes the
        // threshold before the header is collapsed.
        refreshHeight = header.getLayoutParams().height;
        // The header stays collapsed until a pull starts.
        header.getLayoutParams().height = 0;
        addView(header);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract V createRefreshableView(Context context);

    /**
     * 内容已在顶部, 可以下拉
     */
    protected abstract boolean isReadyForPull();

    public V getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<V> listener) {
        refreshListener = listener;
    }

    /**
     * 提示头的文字: 下拉中 / 松开可刷新 / 刷新中
     */
    public void setLabels(String pull, String release, String refreshing) {
        pullLabel = pull;
        releaseLabel = release;
        refreshingLabel = refreshing;
        // Updates the visible text at once to match the current state.
        headerText.setText(state == STATE_REFRESHING ? refreshingLabel : pullLabel);
    }

    /**
     * 正在下拉刷新或加载更多
     */
    public boolean isRefreshing() {
        return state != STATE_IDLE;
    }

    /**
     * 结束刷新或加载更多
     */
    public void onRefreshComplete() {
        // Does nothing while idle, so calling it again leaves the header untouched.
        if (state != STATE_IDLE) {
            resetState();
        }
    }

    /**
     * 回到初始状态: 收起提示头, 丢弃未完成的下拉
     */
    public void resetState() {
        state = STATE_IDLE;
        pulling = false;
        progressDrawable.stop();
        headerText.setText(pullLabel);
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or loading more, gestures pass straight to the content view.
        if (state != STATE_IDLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startPull(event.getY());
                break;
        }
        // Once pulling is true, returning true takes the rest of the gesture from the child, and
        // later events go to onTouchEvent.
        return pulling;
    }

    /**
     * 子View没有接手的触摸(如列表为空时)也可以下拉
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != STATE_IDLE) {
            return false;
        }
        onInterceptTouchEvent(event); // the down point, and the pull once past the slop
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    // The header grows at half the finger distance. Example: a 300 px drag past
                    // the start point gives 150 px, capped at twice refreshHeight.
                    int height = (int) Math.max(0, (event.getY() - downY) / 2);
                    setHeaderHeight(Math.min(height, refreshHeight * 2));
                    headerText.setText(height >= refreshHeight ? releaseLabel : pullLabel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A refresh starts only if the header reached the full threshold; releasing sooner
                // collapses it. ACTION_CANCEL is treated the same as a lift.
                if (pulling && header.getLayoutParams().height >= refreshHeight) {
                    setRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                pulling = false;
                break;
        }
        // Always claims the gesture while idle, so a later move can start a pull even on empty
        // content.
        return true;
    }

    private void startPull(float y) {
        // Pulling starts only on a downward drag beyond the touch slop while the content is at its
        // top. Resetting downY here makes the header start from zero instead of jumping by the
        // slop.
        if (!pulling && y - downY > touchSlop && isReadyForPull()) {
            downY = y;
            pulling = true;
        }
    }

    /**
     * Nothing but onRefreshComplete or resetState leaves this state. Until the listener's work
     * ends with one of them, touches are ignored.
     */
    private void setRefreshing() {
        state = STATE_REFRESHING;
        setHeaderHeight(refreshHeight);
        headerText.setText(refreshingLabel);
        progressDrawable.start();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Changes the layout params in place and requests a new layout, which in this vertical layout
     * pushes the content view down by the same amount.
     */
    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
