/*
 * Turns push on or off by saving the switch and scheduling or cancelling an hourly alarm that
 * broadcasts NoticeReceiver.ACTION_CLOCK. It also posts news notifications that open the article
 * detail screen. enablePush and disablePush both build their PendingIntent through clockIntent, so
 * cancel matches the scheduled alarm. notify creates the notification channel on Android O and
 * later before each post, so callers need no setup first.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.receiver.NoticeReceiver;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;

/**
 * 推送: 开着时定时让 NoticeReceiver 取推送新闻; 推送新闻的通知; 系统通知设置
 */
public class PushNotificationManager {

    private static final String CHANNEL_ID = "push_news";
    /** 取推送新闻的间隔 */
    private static final long CLOCK_INTERVAL = AlarmManager.INTERVAL_HOUR;

    private static PushNotificationManager instance;

    public static synchronized PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    /** 打开推送: 记下开关，排定定时取推送新闻 */
    public void enablePush() {
        PrefsManager.getInstance().putBoolean(PrefKeys.pushEnabledKey, true);
        // The alarm is inexact and first fires one hour from now. An RTC alarm does not wake a
        // sleeping device; it fires when the device next wakes. Setting an alarm with an equal
        // PendingIntent replaces the earlier one, so calling this on every launch keeps a single
        // schedule.
        alarmManager().setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + CLOCK_INTERVAL,
                CLOCK_INTERVAL, clockIntent());
    }

    /** 关闭推送: 记下开关，不再定时取推送新闻 */
    public void disablePush() {
        PrefsManager.getInstance().putBoolean(PrefKeys.pushEnabledKey, false);
        // Cancels the alarm whose intent and request code 0 match clockIntent.
        alarmManager().cancel(clockIntent());
    }

    /** 本应用的系统通知设置页 */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        // The per-app notification settings screen exists from O on; older versions open the app
        // details screen through a package: Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * 推送新闻的通知，点开进文章详情
     *
     * @param pushType 推送来源，交给详情页(如 "3_aixin" 时详情页领推送阅读奖励)
     */
    public void showPushNotification(Context context, NewsEntity article, String pushType) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(BaseActivity.EXTRA_PARAMETER1, article.getArticleId());
        intent.putExtra(BaseActivity.EXTRA_PARAMETER2, pushType);
        // The push type goes under two keys, EXTRA_PARAMETER2 and NewsRouter.pushTypeKey, so a
        // reader of either key gets it.
        intent.putExtra(NewsRouter.pushTypeKey, pushType);
        // Required because the context may not be an activity, e.g. a receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // One id serves as both PendingIntent request code and notification id. Each article
        // therefore gets its own notification and extras, and a second push of the same article
        // replaces the first. FLAG_UPDATE_CURRENT writes the new extras into an existing
        // PendingIntent.
        int id = article.getArticleId().hashCode();
        PendingIntent content = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notify(context, id, article.getArticleTitle(), content);
    }

    /** 推送频道上的通知: 应用名为标题, 点开后消失 */
    public static void notify(Context context, int id, String text, PendingIntent content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset settings the user changed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The title is always the app name and the passed text is the body.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(content);
        manager.notify(id, builder.build());
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) AppApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent clockIntent() {
        Context context = AppApplication.getInstance();
        // Explicit receiver and a fixed action; this intent and request code 0 must stay unchanged
        // for cancel to find the alarm.
        Intent intent = new Intent(context, NoticeReceiver.class).setAction(NoticeReceiver.ACTION_CLOCK);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
