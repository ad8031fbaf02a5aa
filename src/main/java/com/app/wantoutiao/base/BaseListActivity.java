/*
 * Base for list screens with pull to refresh and load more. onCreate appends a shared list layout
 * into the base container, wires the list, its empty-state view and listeners, runs the
 * onListReady and setupListeners hooks, and then starts the first loadData(true). Subclasses fetch
 * in loadData, hold items in dataList and listAdapter, and report outcomes through showStatus and
 * showLoadResult. Those methods change the full-screen load view only while the list is empty, and
 * they end the refresh animation. page tracks paging: a pull refresh resets it to 1, and load more
 * increments it.
 */
package com.app.wantoutiao.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.pulltorefresh.PullRefreshView;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.share.PullToRefreshHelper;

import java.util.List;

/**
 * @Desc ListView Activity基类
 */
public abstract class BaseListActivity<T> extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshView.OnRefreshListener<ListView> {

    protected ViewGroup rootView;

    protected LoadView2 loadView;

    public PullToRefreshListView refreshListView;

    protected TextView notifyText;

    protected FrameLayout bottomBar;

    public BaseListAdapter<T> listAdapter;

    /**
     * Set by the subclass. The status methods treat null and empty alike and use the full-screen
     * load view only in that case.
     */
    public List<T> dataList;

    /**
     * Status codes: 0 to 3 are handled by showLoadResult, and 4 by showStatus.
     */
    public final int TYPE_FAIL_REFRESH = 0;
    public final int TYPE_FAIL_LOAD_MORE = 1;
    public final int TYPE_EMPTY = 2;
    public final int TYPE_SUCCESS = 3;
    public final int TYPE_LOADING = 4;

    /**
     * Page to fetch, starting at 1. onRefresh sets it back to 1, and onLoadMore increments it
     * before calling loadData(false).
     */
    protected int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_public_list, null);
        addContentView(rootView);
        initViews();
        // Runs at the end of onCreate, after the hooks in initViews, so subclass code placed after
        // super.onCreate runs after the first load has started.
        loadData(true);
    }

    private void initViews() {

        refreshListView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.ld_loadview);
        notifyText = (TextView) findViewById(R.id.tv_notify);

        // Retry clicks on the load view arrive in onClick, which reloads when the id is
        // error_page.
        loadView.setRetryListener(this);

        PullToRefreshHelper.setup(refreshListView);

        // As the list's empty view, loadView is shown whenever the list has no items.
        refreshListView.setEmptyView(loadView);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(this);

        setupListeners();

        bottomBar = (FrameLayout) findViewById(R.id.fl_common_bottom);

        onListReady();
    }

    protected void onListReady(){

    }


    protected abstract void loadData(boolean refresh);

    public void showStatus(int status, int iconRes, String... texts) {
        switch (status) {
            case TYPE_LOADING:
                if (dataList == null || dataList.size() == 0) {

                    // With items on screen, the loading indicator is skipped so existing content
                    // stays visible. A running refresh is ended either way.
                    loadView.showLoading(iconRes,texts);
                }
                if (refreshListView != null && refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
                break;
        }
    }

    public void showLoadResult(int status, String message) {
        // Example: TYPE_FAIL_LOAD_MORE with 10 items and a message leaves loadView alone, ends the
        // refresh, and shows the message in notifyText for 2 s.
        switch (status) {
            case TYPE_FAIL_REFRESH:
                if (dataList == null || dataList.size() == 0) {
                    loadView.showError(message);
                }
                if (refreshListView != null)
                    refreshListView.onRefreshComplete();
                break;
            case TYPE_FAIL_LOAD_MORE:
                if (dataList == null || dataList.size() == 0) {
                    loadView.showError(message);
                }
                if (refreshListView != null)
                    refreshListView.onRefreshComplete();
                break;
            // TYPE_EMPTY does not end the refresh animation.
            case TYPE_EMPTY:
                if (dataList == null || dataList.size() == 0) {
                    loadView.showEmpty(message);
                }
                break;
            case TYPE_SUCCESS:
                if (dataList == null || dataList.size() == 0) {
                    loadView.hideLoading();
                }
                if (refreshListView != null)
                    refreshListView.postDelayed(new StopRefreshTask(this),500);
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            notifyText.setText(message);
            notifyText.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's looper, so this must run on the UI
            // thread, which notifyText needs as well.
            new Handler().postDelayed(new HideNotifyTask(this), 2000);
        }
    }

    /**
     * Besides ending the refresh, it resets the pull state and jumps the list to its first row.
     */
    protected void finishRefreshing() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
            refreshListView.resetState();

            refreshListView.getRefreshableView().setSelection(0);
        }
    }

    public void scrollToTop(){
        if (refreshListView != null) {

            refreshListView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.error_page:
                    // A retry during a refresh is ignored so the first page is not requested
                    // twice.
                    if (!refreshListView.isRefreshing()) {
                        loadData(true);
                    }
                    break;
            }
        }
    }

    public void setupListeners() {

    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);


    @Override
    public void onRefresh(PullRefreshView<ListView> refreshView) {

        page = 1;
        loadData(true);
    }

    @Override
    public void onLoadMore(PullRefreshView<ListView> refreshView) {

        page++;
        loadData(false);
    }
}
