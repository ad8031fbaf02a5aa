/*
 * Drives the hot-news list of HotNews24HoursActivity from one request. It works on the activity's
 * fields hotNewsBean, cachedNews, newsList and adapter. onSuccess stores the response in them,
 * builds the header row and adapter on the first success, and swaps the rows on every success.
 * Both onSuccess and onError end the pull-to-refresh state first. Both failure paths go through
 * showError, which picks a full-page error or a toast depending on whether cachedNews is already
 * set.
 */
package com.app.wantoutiao.view.main.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.HotNews24HoursBean;
import com.app.wantoutiao.callback.RequestCallback;

import java.util.ArrayList;

/**
 * Fills the 24-hour list: the title goes to the list's title row and the sticky header, the list
 * is replaced. A failed refresh keeps the shown list (cachedNews) and says so in a toast.
 */
class HotNewsListener extends RequestCallback<DataBean<HotNews24HoursBean>> {
    /**
     * Read by every callback method; the activity's views and list fields are all reached through
     * it.
     */
    final HotNews24HoursActivity activity;
    /**
     * True for the request that opens the page; only that request may show the loading page.
     */
    final boolean init;

    HotNewsListener(HotNews24HoursActivity activity, boolean init) {
        this.activity = activity;
        this.init = init;
    }

    @Override
    public void onStart() {
        // The loading page shows only on the opening load with nothing cached, so a pull refresh
        // over a shown list never blanks it.
        if (init && activity.cachedNews == null) {
            activity.loadView.showLoading(null);
        }
    }

    @Override
    public void onSuccess(DataBean<HotNews24HoursBean> bean) {
        // Ends the refresh first, so the spinner stops on the error path too.
        activity.listView.onRefreshComplete();
        // A response that fails noErrorData, or has no news list, is handled as an error and
        // leaves the shown rows and cachedNews untouched.
        if (!bean.noErrorData() || bean.getData().getNewsList() == null) {
            showError(bean.getMsg());
            return;
        }
        activity.hotNewsBean = bean.getData();
        activity.cachedNews = activity.hotNewsBean.getNewsList();
        ListView list = activity.listView.getRefreshableView();
        // The adapter is null only until the first success, so the header row and adapter are
        // created once and reused by later refreshes.
        if (activity.adapter == null) {
            // The list's own title row; its text view is the row's data, so a refresh can reach it
            View titleRow = activity.getLayoutInflater().inflate(R.layout.item_hotnewstitle, null);
            // The last argument false makes the title row not selectable; passing the TextView as
            // data is what lets getItemAtPosition(0) below return it.
            list.addHeaderView(titleRow, titleRow.findViewById(R.id.title), false);
            activity.newsList = new ArrayList<>();
            // newsList is the adapter's own backing list, so later updates must change its
            // contents rather than replace the reference.
            activity.adapter = new ChannelNewsAdapter(activity.newsList, activity, "1");
            activity.listView.setAdapter(activity.adapter);
        }
        ((TextView) list.getItemAtPosition(0)).setText(activity.hotNewsBean.getTitle());
        activity.titleView.setText(activity.hotNewsBean.getTitle());
        // Clear and addAll keep the same list object that the adapter holds; the notify call after
        // them redraws the rows.
        activity.newsList.clear();
        activity.newsList.addAll(activity.cachedNews);
        activity.adapter.notifyDataSetChanged();
        // A successful but empty list shows the empty page over the list.
        if (activity.newsList.isEmpty()) {
            activity.loadView.showEmpty(null);
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.listView.onRefreshComplete();
        showError(activity.getString(R.string.neterror));
    }

    private void showError(String msg) {
        // cachedNews stays null until the first success, so only a failure before any data reaches
        // the full error page; later failures keep the list and only toast.
        if (activity.cachedNews == null) {
            activity.loadView.showError(msg);
        } else {
            ToastUtils.showText(msg);
        }
    }
}
