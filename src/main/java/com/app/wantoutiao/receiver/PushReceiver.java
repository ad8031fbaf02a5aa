/*
 * Handles broadcasts from the push service by action string. A message is parsed from JSON into a
 * NewsEntity and posted to PushShowRunnable through a Handler. A result broadcast for a successful
 * register command stores the returned token in preferences. A notification click raises a local
 * notification that relaunches the app.
 */
package com.app.wantoutiao.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.PushNotificationManager;
import com.google.gson.Gson;

/**
 * 通知接收器
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.ixintui.action.MESSAGE")) {
            // 获得推送消息
            String messageString = intent.getStringExtra("com.ixintui.MESSAGE");
            if (!TextUtils.isEmpty(messageString)) {
                Gson gson = new Gson();
                // A parse failure leaves articleEntity null; the runnable is still posted and does
                // nothing for a null article.
                NewsEntity articleEntity = null;
                try {
                    articleEntity = gson.fromJson(messageString, NewsEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 通过Handler投递推送内容的显示
                new Handler().post(new PushShowRunnable(articleEntity));
            }
        } else if (action.equals("com.ixintui.action.RESULT")) {
            // 获得操作结果信息，注册成功时保存返回的token
            String command = describeCommand(intent.getStringExtra("com.ixintui.COMMAND"));
            // Zero means the command succeeded; any other code marks it failed and blocks the
            // token save below.
            int result = intent.getIntExtra("com.ixintui.CODE", 0);
            if (0 != result) {
                intent.getStringExtra("com.ixintui.ERROR");
            }

            String regInfo = intent.getStringExtra("com.ixintui.ADDITION");
            if (!TextUtils.isEmpty(regInfo)) {
                // describeCommand returns "register" unchanged, so the token is stored only for a
                // register command with code 0 and a non-empty addition string.
                if ("register".equals(command) && result == 0) {
                    PrefsManager.getInstance().putString(PushConfig.AIXIN_TOKEN_KEY, regInfo);
                }
            }
        } else if (action
                .equals("com.ixintui.action.notification.CLICK")) {
            // 点击，展开，清除通知消息
            String promptString = intent.getStringExtra("com.ixintui.MESSAGE");
            // Prefix placed before the pushed payload to form the notification text.
            String message = "notification click received, \nmsg is: ";
            showNotification(context, message + promptString, false);
        }
    }
    /**
     * Appends an explanation to the known badge and push-control command names; any other command,
     * such as register, comes back exactly as given.
     */
    private String describeCommand(String command) {
        if (command.equals("open_mi_badge")) {
            command += " 开启后用户可以自主管理角标";
        } else if (command.equals("close_mi_badge")) {
            command += " 关闭后将由小米系统桌面管理角标，用户不可自主管理角标";
        } else if (command.equals("suspend_push")) {
            command += " 暂停通知服务";
        } else if (command.equals("resume_push")) {
            command += " 开启通知服务";
        } else if (command.equals("app_control")) {
            command += " 当前角标模式为APP管理模式，用户通过自定义管理角标 ";
        } else if (command.equals("push_control")) {
            command += " 当前角标模式为推送模式，手机管理角标，打开APP后会清空角标";
        }
        return command;
    }
    /**
     * The launch intent for the app's own package becomes an immutable PendingIntent, and the
     * message's hashCode is passed as the notification id.
     */
    private void showNotification(Context context, String msg, boolean isBold) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PushNotificationManager.notify(context, msg.hashCode(), msg,
                PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
    }
}
