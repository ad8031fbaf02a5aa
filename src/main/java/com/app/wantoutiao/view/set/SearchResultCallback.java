/*
 * Carries one search request for SearchActivity. With showProgress true, the request shows and
 * later dismisses the loading dialog and replaces the current results; with it false, results are
 * appended to the current list. activity.searching is set in onStart and cleared in both onError
 * and onSearchLoaded.
 */
package com.app.wantoutiao.view.set;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsList;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.share.DialogManager;

class SearchResultCallback extends RequestCallback {

    final SearchActivity activity;
    final boolean showProgress;

    SearchResultCallback(SearchActivity searchActivity, boolean showProgress) {
        super();
        this.activity = searchActivity;
        this.showProgress = showProgress;
    }

    public void onError(VolleyError err) {
        activity.searching = false;
        ToastUtils.showText(AppApplication.getInstance().getResources().getString(R.string.neterror));
        if (showProgress) {
            if (activity.loadingDialog != null && !activity.isFinishing()) {
                activity.loadingDialog.dismiss();
            } else {
                activity.loadingDialog = null;
            }
            DialogManager.getInstance().dismissLoading();
            activity.showEmptyState();
        }
        // Whatever showProgress is, a null or empty result list falls back to the empty state.
        if (activity.newsList == null || activity.newsList != null && activity.newsList.isEmpty()) {
            activity.showEmptyState();
        }
    }

    public void onSearchLoaded(DataBean<NewsList> dataBean) {
        activity.searching = false;
        // A null activity.newsList skips all result handling and takes the else branch, which
        // shows a toast only when showProgress is set.
        if (dataBean.noError() && activity.newsList != null) {
            NewsList newsList = dataBean.getData();
            if (newsList == null || newsList.getNewsList().isEmpty()) {
                // An empty response shows the empty state and toast only for a progress search or
                // when nothing is listed yet. Otherwise the existing results stay visible.
                if (showProgress || activity.newsList == null || activity.newsList.isEmpty()) {
                    activity.showEmptyState();
                    ToastUtils.showText("未搜索到对应内容");
                }
            } else {
                // A progress search clears the old list and calls resetResults before adding, so
                // earlier results do not mix with the new ones.
                if (showProgress) {
                    activity.newsList.clear();
                    activity.resetResults();
                }
                activity.newsList.addAll(newsList.getNewsList());
                activity.searchAdapter.notifyDataSetChanged();
            }
        } else {
            if (showProgress) {
                ToastUtils.showText("未搜索到对应内容");
            }
        }
        if (showProgress) {
            DialogManager.getInstance().dismissLoading();
        }
    }

    public void onStart() {
        activity.searching = true;
        if (showProgress) {
            DialogManager.getInstance().showLoading(activity, "正在搜索中");
        }
    }

    public void onSuccess(Object data) {
        onSearchLoaded((DataBean<NewsList>) data);
    }
}
