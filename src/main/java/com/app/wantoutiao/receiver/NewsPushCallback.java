package com.app.wantoutiao.receiver;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.ActivityStack;

class NewsPushCallback extends RequestCallback {

    private final NoticeReceiver receiver;

    NewsPushCallback(NoticeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(Object dataBean) {

        DataBean<NewsEntity> dataEntity = (DataBean<NewsEntity>) dataBean;
        showPushNews(dataEntity);
    }

    @Override
    public void onError(VolleyError cError) {

    }
    /**
     * 显示服务器推送的新闻
     *
     * @param dataBaen
     */
    public void showPushNews(DataBean<NewsEntity> dataBaen) {
        if (dataBaen.noErrorData() && !TextUtils.isEmpty(dataBaen.getData().getArticleId())) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null && !activity.isFinishing()) {

             receiver.showPushDialog(activity, dataBaen.getData());
            }
        }
    }
}
