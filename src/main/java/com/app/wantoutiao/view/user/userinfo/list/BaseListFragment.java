/*
 * Paged ListView fragment that sends request feedback to one of two places depending on whether
 * items is empty: showStatus, showStatusWithIcon and showFooterMessage drive the whole-page
 * loadView while items is null or empty, and the LoadMoreFooter otherwise. The shared isLoading
 * flag ties this feedback to paging. Status 2 and an end-of-list footer message set it,
 * setFooterState clears it, and loadNextPage, triggered by scrolling onto the footer, only moves
 * on while it is false. Requests sent through addListRequest are cancelled together when the
 * fragment is destroyed.
 */
package com.app.wantoutiao.view.user.userinfo.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.utils.scrollablelayout.ScrollableLayout;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseFragment;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.custom.view.LoadMoreFooter;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.share.HttpHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base for paged list fragments. The first page is loaded when the view is created. Subclasses
 * implement loadData and read page, which starts at 1 with each view and only grows in loadNextPage.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, ScrollableLayout.OnScrollListener,
        AdapterView.OnItemClickListener {
    protected View rootView;
    protected LoadMoreFooter footerView;
    /**
     * Page number that the subclass sends with its request; loadNextPage adds one before calling
     * loadData, so after two load-more scrolls on a fresh view a subclass reads 3.
     */
    protected int page = 1;
    public ListView listView;
    public LoadView2 loadView;
    public ArrayList<T> items;
    public BaseListAdapter<T> listAdapter;
    /**
     * Within this class it is set by showStatus status 2 and by showFooterMessage under a
     * non-empty list, and cleared by setFooterState whenever footerView exists; while it is true,
     * loadNextPage and the error_page retry do nothing.
     */
    public boolean isLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.app.wantoutiao.R.layout.listview_fragment, container, false);

        listView = (ListView) rootView.findViewById(com.app.wantoutiao.R.id.listview);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        loadView = (LoadView2) rootView.findViewById(R.id.lv_loadview);
        loadView.setRetryListener(this);
        // 尾部加载更多; a recreated view gets its own footer, the kept list again and the first page
        footerView = new LoadMoreFooter(getActivity());
        footerView.setRetryListener(this);
        // The footer is added before the adapter is set, an order that ListView requires on older
        // platform versions.
        listView.addFooterView(footerView);
        if (listAdapter != null) {
            listView.setAdapter(listAdapter);
        }
        page = 1;
        loadData(true);

        return rootView;
    }

    /**
     * 列表请求，以本页面标记，页面销毁时取消
     */
    protected void addListRequest(String url, Type type, Map<String, String> params, RequestCallback<?> callback) {
        // Tagging with toString() puts every request made here under one per-instance tag, which
        // onDestroy passes to HttpHelper.cancel.
        HttpHelper.request(url, type, toString(), params, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs in onDestroy, not onDestroyView, so a list request still in flight when only
        // the view is torn down is not cancelled.
        HttpHelper.cancel(toString());
    }

    /**
     * 请求状态: 0 网络错误, 1 数据错误, 2 请求开始, 3 成功. 列表为空时整页显示, 否则显示在底部
     */
    public void showStatus(int status, String message) {
        boolean empty = items == null || items.isEmpty();
        switch (status) {
            case 0:
            case 1:
                // Both error codes put the footer into its failed state (2) with the message, even
                // when the whole-page error is shown as well.
                setFooterState(2, message);
                if (empty) {
                    loadView.showError(message);
                }
                break;
            case 2:
                // setFooterState clears isLoading, so isLoading has to be set after it; in the
                // reverse order a request start would leave loadNextPage unguarded.
                setFooterState(1, null);
                isLoading = true;
                if (empty) {
                    loadView.showLoading(message);
                }
                break;
            case 3:
                // Success shows an empty footer message and hides the whole-page view whether or
                // not the list is empty, and setFooterState also clears isLoading.
                setFooterState(3, "");
                loadView.hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * 带图标的提示(如没有数据): 列表为空时整页显示图标和文字, 否则文字显示在底部
     */
    public void showStatusWithIcon(int status, int iconRes, String message) {
        // setFooterState(3) also clears isLoading, so load-more stays possible after this hint.
        setFooterState(3, message);
        if (items == null || items.isEmpty()) {
            loadView.showLoading(iconRes, message);
        }
    }

    public void showFooterMessage(String message) {
        if (footerView != null && loadView != null) {
            // A null items becomes an empty list, so the check below treats it as empty and shows
            // the empty page.
            if (items == null) {
                items = new ArrayList<T>();
            }
            if (!items.isEmpty()) {
                footerView.showMessage(message);
                // isLoading is left true here, so loadNextPage stops advancing page at the end of
                // the list until a later setFooterState call clears it.
                isLoading = true;
            } else {
                // With no rows, loadView is registered as the list's empty view and shows its
                // empty state with an empty text.
                listView.setEmptyView(loadView);
                loadView.showEmpty("");
            }
        }
    }

    /**
     * @param footerViewState 底部的更多视图的状态
     * @param message         底部需要显示的提示文字
     */
    public void setFooterState(int footerViewState, String message) {
        // Without a footer, as before onCreateView, this returns before clearing isLoading.
        if (footerView == null) {
            return;
        }
        // The states are 1 spinner, 2 failure with message and 3 plain message; any other value
        // leaves the footer as it is but still clears isLoading.
        switch (footerViewState) {
            case 1:
                footerView.showLoading();
                break;
            case 2:
                footerView.showFailed(message);
                break;
            case 3:
                footerView.showMessage(message);
                break;
            default:
                break;
        }
        isLoading = false;
    }

    /**
     * Subclasses send the request for the current page; showLoadView is true for the first load
     * and error_page retries, and false for load-more and load_error_page retries.
     */
    public abstract void loadData(boolean showLoadView);

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes the footer. With 10 rows plus the footer the count is 11, so
            // reaching position 10, the footer, asks for the next page; the items check keeps an
            // empty list from paging.
            if (view.getLastVisiblePosition() >= view.getCount() - 1
                    && items != null && !items.isEmpty()) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 加载更多
     */
    public void loadNextPage() {
        // The guard only holds if the subclass's request reports status 2 through showStatus;
        // otherwise repeated scrolls each add one to page.
        if (!isLoading) {
            page++;
            loadData(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case com.app.wantoutiao.R.id.error_page:
                    if (!isLoading) {
                        loadData(true);
                    }
                    break;
                // This retries the current page without the isLoading check; page is not changed,
                // so the same page is requested again.
                case com.app.wantoutiao.R.id.load_error_page:
                    loadData(false);
                    break;
                default:
                    break;
            }
        }
    }
}
