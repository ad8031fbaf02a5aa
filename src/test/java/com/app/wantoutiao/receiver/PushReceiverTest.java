/*
 * Drives the app's push receiver by broadcasting intents shaped like the push service's, then
 * reads what Robolectric recorded: the latest dialog, the first posted notification and the intent
 * it opens, or the stored token. Every broadcast goes through send, which idles the main looper so
 * the receiver's work and anything it posts to the main thread finish before the assertions run.
 * Robolectric gives each test a fresh application, so index 0 in lastNotification is a
 * notification that the same test caused.
 */
package com.app.wantoutiao.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.view.lunch.LunchActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.set.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The push service's broadcasts, as it sends them. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Message payload template whose single %s fills showType: the tests pass "1" for the dialog
     * path and "0" for the notification path, and the assertions expect the id 1001 and this title
     * back.
     */
    private static final String ARTICLE = "{\"articleId\":\"1001\",\"articleType\":\"1\",\"articleTitle\":\"跨海高铁联调\",\"showType\":\"%s\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Without idling, receiver work that is posted to the main looper would still be pending
        // when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification lastNotification() {
        // Takes index 0, the earliest notification posted in this test, and throws if nothing was
        // posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    @Test
    public void messageShownAsDialogOpensThePushDialogOnTheTopScreen() {
        // A resumed activity must already exist because the dialog is shown over the screen on
        // top, which here is SetActivity.
        Robolectric.buildActivity(SetActivity.class).setup();
        send(new Intent("com.ixintui.action.MESSAGE").putExtra("com.ixintui.MESSAGE", String.format(ARTICLE, "1")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新闻推送", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("跨海高铁联调", ((TextView) dialog.findViewById(R.id.dialog_desc)).getText().toString());
    }

    @Test
    public void messageShownAsNotificationOpensTheArticle() {
        send(new Intent("com.ixintui.action.MESSAGE").putExtra("com.ixintui.MESSAGE", String.format(ARTICLE, "0")));
        Notification notification = lastNotification();
        assertEquals("跨海高铁联调", shadowOf(notification).getContentText().toString());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, so the
        // tap target can be checked without firing it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("parameter1"));
        // The detail screen must receive the article id as parameter1 together with this push_type
        // value.
        assertEquals("3_aixin", open.getStringExtra("push_type"));
    }

    @Test
    public void registerResultKeepsTheTokenOnlyWhenRegistered() {
        Intent result = new Intent("com.ixintui.action.RESULT").putExtra("com.ixintui.COMMAND", "register")
                .putExtra("com.ixintui.ADDITION", "token-1");
        // A nonzero CODE with an ERROR text is a failed register, so the token in ADDITION must
        // not be stored and the read returns its default.
        send(new Intent(result).putExtra("com.ixintui.CODE", 3).putExtra("com.ixintui.ERROR", "timeout"));
        assertEquals("", PrefsManager.getInstance().getString("aixin_token", ""));
        // Code 0 means success, and the same base intent now stores token-1 under aixin_token.
        send(new Intent(result).putExtra("com.ixintui.CODE", 0));
        assertEquals("token-1", PrefsManager.getInstance().getString("aixin_token", ""));
    }

    @Test
    public void notificationClickIsShownAndOpensTheApp() {
        send(new Intent("com.ixintui.action.notification.CLICK").putExtra("com.ixintui.MESSAGE", "今日要闻"));
        Notification notification = lastNotification();
        // Only the ending is checked, so the receiver may put any prefix before the message text.
        assertTrue(shadowOf(notification).getContentText().toString().endsWith("msg is: 今日要闻"));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LunchActivity.class.getName(), open.getComponent().getClassName());
    }
}
