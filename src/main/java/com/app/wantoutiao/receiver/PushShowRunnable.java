package com.app.wantoutiao.receiver;

import android.app.Activity;
import android.text.TextUtils;

import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.PushNotificationManager;

class PushShowRunnable implements Runnable {

    private final NewsEntity articleEntiy;

    public PushShowRunnable(NewsEntity articleEntiy) {
        this.articleEntiy = articleEntiy;
    }

    @Override
    public void run() {
        if (articleEntiy != null) {

            String showType = articleEntiy.getShowType();

            if (TextUtils.equals(showType, "1")) {

                Activity activity = ActivityStack.getInstance().getTopActivity();

                if (activity != null && !activity.isFinishing()) {
                    AppConfig.pushDialogShown=true;

                  new NoticeReceiver().showPushDialog(activity, articleEntiy);
                }
            } else if (TextUtils.equals(showType, "0") && !TextUtils.isEmpty(articleEntiy.getArticleId())) {

             PushNotificationManager.getInstance().showPushNotification(AppApplication.getInstance(), articleEntiy, "3_aixin");
            }
        }
    }
}
