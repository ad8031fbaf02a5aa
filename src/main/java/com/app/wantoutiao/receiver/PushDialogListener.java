/*
 * Answers the buttons of the push-article dialog. Confirm dismisses it, opens the captured article
 * on the captured activity with the argument "8", then asks the receiver for the reading reward;
 * cancel only dismisses.
 */
package com.app.wantoutiao.receiver;

import android.app.Activity;

import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.share.DialogManager;

class PushDialogListener implements DialogManager.DialogCallback {

    private final NoticeReceiver receiver;

    private final NewsEntity article;

    private final Activity activity;

    public PushDialogListener(NoticeReceiver receiver, NewsEntity article, Activity activity) {

        this.receiver = receiver;

        this.article = article;

        this.activity = activity;
    }

    @Override
    public void onDialogConfirm() {

        DialogManager.getInstance().dismiss();

        NewsRouter.openArticle(article, activity, "8");
        // Runs after the article is opened; requestReadReward itself skips users who are not
        // logged in.
        receiver.requestReadReward();
    }

    @Override
    public void onDialogCancel() {

        DialogManager.getInstance().dismiss();
    }
}
