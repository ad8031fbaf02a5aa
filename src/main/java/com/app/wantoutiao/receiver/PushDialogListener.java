package com.app.wantoutiao.receiver;

import android.app.Activity;

import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.share.DialogManager;

class PushDialogListener implements DialogManager.DialogCallback {

    private final NoticeReceiver receiver;

    private final NewsEntity articleAidxEntity;

    private final Activity activity;

    public PushDialogListener(NoticeReceiver receiver, NewsEntity articleAidxEntity, Activity activity) {

        this.receiver = receiver;

        this.articleAidxEntity = articleAidxEntity;

        this.activity = activity;
    }

    @Override
    public void onDialogConfirm() {

        DialogManager.getInstance().dismiss();

        NewsRouter.openArticle(articleAidxEntity, activity, "8");
        receiver.requestReadReward();
    }

    @Override
    public void onDialogCancel() {

        DialogManager.getInstance().dismiss();
    }
}
