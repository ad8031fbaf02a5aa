/*
 * Supplies a ListView as the refreshable content and adds load-more to the pull-down refresh.
 * onScroll tracks whether the last data row is on screen. When scrolling comes to rest there,
 * onScrollStateChanged calls the last-item listener, which by default is this object's
 * onLastItemVisible. That enters STATE_LOADING_MORE, shows the footer's content and calls
 * onLoadMore; resetState hides the footer content again. The class also hides an optional empty
 * view once the adapter has rows, watching the adapter through a DataSetObserver.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.utils.R;

/**
 * 下拉刷新的ListView; 滑到最后一项停下时加载更多
 */
public class PullToRefreshListView extends PullRefreshView<ListView> implements AbsListView.OnScrollListener,
        PullRefreshView.OnLastItemVisibleListener {

    private AbsListView.OnScrollListener scrollListener;
    /**
     * Defaults to this object, so load-more is active unless the listener is replaced or set to
     * null.
     */
    private OnLastItemVisibleListener lastItemVisibleListener = this;
    /**
     * Recomputed on every onScroll and read when scrolling stops.
     */
    private boolean lastItemVisible;
    private View footerContent;
    private View emptyView;
    private ListAdapter adapter;
    /**
     * Re-checks the empty view whenever the adapter reports a change.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            hideEmptyViewIfFilled();
        }
    };

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer view stays in the list permanently and cannot be selected. Only its inner
        // content is toggled, so the footer count used in onScroll stays constant.
        View footer = LayoutInflater.from(context).inflate(R.layout.pull_refresh_footer, getRefreshableView(), false);
        footerContent = footer.findViewById(R.id.pull_refresh_footer_content);
        footerContent.setVisibility(GONE);
        getRefreshableView().addFooterView(footer, null, false);
        // Takes the ListView's single scroll listener slot; a listener set through
        // setOnScrollListener is forwarded from here.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        // Ready when there are no rows, or when the first visible position is 0 and that row's top
        // is not above the padding, meaning the list is scrolled fully up.
        return listView.getChildCount() == 0
                || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the previous adapter to the new one, so only the current adapter
        // updates the empty view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        getRefreshableView().setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        hideEmptyViewIfFilled();
    }

    /**
     * 列表还没有数据行时盖在列表上的View (与列表同在一个布局中), 有了数据行就隐藏;
     * 列表本身连同头部一直显示
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        hideEmptyViewIfFilled();
    }

    private void hideEmptyViewIfFilled() {
        // Only hides the empty view; nothing here shows it again when the adapter becomes empty.
        if (emptyView != null && adapter != null && !adapter.isEmpty()) {
            emptyView.setVisibility(GONE);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 默认为加载更多; 设为 null 则最后一项可见时什么也不做
     */
    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    @Override
    public void onLastItemVisible() {
        // Acts only from idle, so it never starts while a pull refresh or an earlier load is
        // running; without a refresh listener nothing happens.
        if (state == STATE_IDLE && refreshListener != null) {
            state = STATE_LOADING_MORE;
            footerContent.setVisibility(VISIBLE);
            refreshListener.onLoadMore(this);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        footerContent.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last row visible, not on every scroll frame
        // during a fling.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemVisibleListener != null) {
            lastItemVisibleListener.onLastItemVisible();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int footers = getRefreshableView().getFooterViewsCount();
        // Data rows exclude header and footer views. Example: a totalItemCount of 22 with one
        // footer and no headers gives 21 rows, and the last row counts as visible once first +
        // visible reaches 21.
        int itemCount = totalItemCount - getRefreshableView().getHeaderViewsCount() - footers;
        lastItemVisible = itemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - footers;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
