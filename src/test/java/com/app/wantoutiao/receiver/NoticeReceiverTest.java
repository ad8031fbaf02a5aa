/*
 * Sends broadcasts to NoticeReceiver through the Application and checks what each one leaves
 * behind: dialogs on a SetActivity built as the top screen, started activities, static flags and
 * counters in AppConfig, the logged-in user, and the stub server's user records. send idles the
 * main looper after every broadcast, so the receiver has already run when assertions start.
 * Token-error and login broadcasts go out ordered. tearDown logs out, so a user set by one test
 * does not carry into the next.
 */
package com.app.wantoutiao.receiver;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.manager.FragmentBinder;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DownloadManager;
import com.app.wantoutiao.share.DownloadTracker;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.set.SetActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;

/** The app's own and the system's broadcasts to NoticeReceiver, as they are sent. */
@RunWith(RobolectricTestRunner.class)
public class NoticeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
        ScreenTestSupport.stopServer(server);
    }

    /**
     * Ordered broadcasts go through sendOrderedBroadcast with no permission; all others through
     * sendBroadcast.
     */
    private void send(Intent intent, boolean ordered) {
        if (ordered) {
            app.sendOrderedBroadcast(intent, null);
        } else {
            app.sendBroadcast(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call builds and fully sets up a new SetActivity, which acts as the screen the
     * receiver's dialogs and started activities attach to.
     */
    private SetActivity topScreen() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    @Test
    public void pushNewsAlarmShowsTheArticleAndGoingThereEarnsThePushReward() throws Exception {
        JsonObject user = StubServer.find(server.getData().getAsJsonArray("users"), "uid", "10001");
        // The user is logged in by parsing the server's record directly, skipping the login flow.
        // That JsonObject is the server's live record, so the gold check below sees the server's
        // own update.
        UserManager.getInstance().setUserInfor(new Gson().fromJson(user, UserInfor.class));
        SetActivity top = topScreen();
        // the alarm PushNotificationManager sets
        send(new Intent(app, NoticeReceiver.class).setAction(NoticeReceiver.ACTION_CLOCK), false);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The alarm's dialog shows the pushed article's title.
        assertEquals("国内首条跨海高铁进入联调联试阶段", ((TextView) dialog.findViewById(R.id.dialog_desc)).getText().toString());

        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        Intent open = shadowOf(top).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("parameter1"));
        // Gold must reach "130" both in the app's user and on the server record, and the toast
        // reports the push-reading reward.
        await(() -> "130".equals(UserManager.getInstance().getUser().getTask().getGold()));
        assertEquals("130", user.getAsJsonObject("task").get("gold").getAsString());
        assertEquals("阅读推送文章\n +0.05零钱 +10金币",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sign_textView)).getText().toString());
    }

    @Test
    public void tokenErrorShowsOneDialogPerScreenThatLogsOutAndOffersLogin() {
        ScreenTestSupport.login(server, "10001");
        SetActivity top = topScreen();
        send(new Intent(NoticeReceiver.ACTION_ERROR_TOKEN), true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录信息已失效,请重新登录", shadowOf(dialog).getMessage().toString());
        send(new Intent(NoticeReceiver.ACTION_ERROR_TOKEN), true);
        // A second token error while the dialog is up must not create a new one: the latest
        // AlertDialog is still the same instance.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button logs the user out and starts the login page from the top screen.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(PhoneLoginNewActivity.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobileNetworkStopsImagesWhileDataSavingIsOn() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The flag is reset in finally, so later tests see it off even when an assertion here
        // fails.
        PushConfig.dataSaverEnabled = true;
        try {
            // A mobile network with data saving on turns image loading off; switching to Wi-Fi
            // turns it back on.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), false);
            assertFalse(AppConfig.loadImages);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), false);
            assertTrue(AppConfig.loadImages);
        } finally {
            PushConfig.dataSaverEnabled = false;
        }
    }

    @Test
    public void packageChangeIsCounted() {
        // The counter is static and carries across tests, so only the increase of one is checked.
        int before = AppConfig.packageChangeCount;
        // addressed to the receiver: Robolectric registers the manifest's actions without their data scheme
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")).setClass(app, NoticeReceiver.class), false);
        assertEquals(before + 1, AppConfig.packageChangeCount);
    }

    @Test
    public void finishedDownloadInstallsItsApkAndAnUnfinishedOneNothing() throws Exception {
        String url = "http://static.mediasite.example/apk/game.apk";
        String path = new File(AppConfig.apkDir, "game.apk").getAbsolutePath();
        // notifyId carries the download URL; the same intent is sent twice, before and after the
        // download.
        Intent downloaded = new Intent(NoticeReceiver.ACTION_DOWNLOAD_PUSH).putExtra("notifyId", url).putExtra("download_path", path);
        send(downloaded, false);
        // With no tracked download for this URL, the broadcast starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        DownloadManager.getInstance().download(url, AppConfig.apkDir, "game.apk", new DownloadManager.DownloadListener());
        // Waits until DownloadTracker records 100 for the URL; only then must the same broadcast
        // start an install.
        await(() -> Integer.valueOf(100).equals(DownloadTracker.progressMap.get(url)));
        send(downloaded, false);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must be ACTION_VIEW with the package-archive MIME type, pointing at
        // the download path.
        assertEquals(path, install.getData().getPath());
    }

    @Test
    public void loginBroadcastClosesTheLoginRedPacket() throws Exception {
        // the red packet the home tab shows a logged-out user, whose tap leads to the login page
        FragmentBinder.getInstance().show(topScreen(), null);
        // Showing with a null second argument while logged out brings up the red packet,
        // recognised by its img view.
        Dialog redPacket = ShadowDialog.getLatestDialog();
        assertTrue(redPacket.isShowing() && redPacket.findViewById(R.id.img) != null);
        ScreenTestSupport.login(server, "10001");
        // The ordered login broadcast, sent after logging in, must dismiss the packet.
        send(new Intent(NoticeReceiver.ACTION_USER_LOGIN_IN), true);
        assertFalse(redPacket.isShowing());
    }
}
