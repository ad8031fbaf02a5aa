/*
 * Handles the hot-words request for SearchActivity: onSuccess casts the payload, and
 * onHotWordsLoaded appends the words to activity.hotWordsList and refreshes hotWordsAdapter.
 * onError and onStart do nothing.
 */
package com.app.wantoutiao.view.set;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.SearchHotList;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.utils.util.ToastUtils;

class HotWordsCallback extends RequestCallback {
    final SearchActivity activity;

    HotWordsCallback(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    public void onError(VolleyError error) {
    }

    public void onHotWordsLoaded(DataBean<SearchHotList> dataBean) {
        // An error flag or null data shows the failure toast, while a null or empty word list
        // shows nothing. Words are appended to the list, never replacing it.
        if (dataBean.noError() && dataBean.getData() != null) {
            if (dataBean.getData().getHotWordsList() != null
                    && dataBean.getData().getHotWordsList().size() > 0) {
                activity.hotWordsList.addAll(dataBean.getData().getHotWordsList());
                activity.hotWordsAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.postToast("热词加载失败");
        }
    }

    public void onStart() {
    }

    public void onSuccess(Object data) {
        onHotWordsLoaded((DataBean<SearchHotList>) data);
    }
}
