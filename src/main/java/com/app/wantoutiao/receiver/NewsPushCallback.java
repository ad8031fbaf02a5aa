/*
 * Handles the reply to the push-news request that NoticeReceiver sends. On success it requires
 * error-free data with a non-empty article id and a live activity on top of the stack, then asks
 * the receiver to show its push dialog there; errors are ignored.
 */
package com.app.wantoutiao.receiver;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.ActivityStack;

class NewsPushCallback extends RequestCallback<DataBean<NewsEntity>> {

    private final NoticeReceiver receiver;

    NewsPushCallback(NoticeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(DataBean<NewsEntity> dataBean) {

        showPushNews(dataBean);
    }

    @Override
    public void onError(VolleyError error) {

    }
    /**
     * 显示服务器推送的新闻
     *
     * @param dataBean
     */
    public void showPushNews(DataBean<NewsEntity> dataBean) {
        if (dataBean.noErrorData() && !TextUtils.isEmpty(dataBean.getData().getArticleId())) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // A finishing activity cannot host the dialog, so the prompt is dropped rather than
            // queued.
            if (activity != null && !activity.isFinishing()) {

             receiver.showPushDialog(activity, dataBean.getData());
            }
        }
    }
}
