/*
 * Runs on the Handler after a push message is parsed and picks the presentation by show type. "1"
 * shows the in-app dialog on a live top activity and sets AppConfig.pushDialogShown; "0" with an
 * article id posts a system notification. Any other type, or a null article, is ignored.
 */
package com.app.wantoutiao.receiver;

import android.app.Activity;
import android.text.TextUtils;

import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.PushNotificationManager;

class PushShowRunnable implements Runnable {

    private final NewsEntity article;

    public PushShowRunnable(NewsEntity article) {
        this.article = article;
    }

    @Override
    public void run() {
        if (article != null) {

            String showType = article.getShowType();

            if (TextUtils.equals(showType, "1")) {

                Activity activity = ActivityStack.getInstance().getTopActivity();

                if (activity != null && !activity.isFinishing()) {
                    AppConfig.pushDialogShown=true;

                  // A fresh NoticeReceiver only hosts the dialog; its reward request uses no
                  // receiver fields, so no state is needed.
                  new NoticeReceiver().showPushDialog(activity, article);
                }
            } else if (TextUtils.equals(showType, "0") && !TextUtils.isEmpty(article.getArticleId())) {

             PushNotificationManager.getInstance().showPushNotification(AppApplication.getInstance(), article, NewsRouter.aixinPushCode);
            }
        }
    }
}
