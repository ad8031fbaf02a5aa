/*
 * Tests for the settings screen: text size, data saving, push, sound, cache clearing, the update
 * check and install, rating, the about page, logout and a hidden channel toast. setUp gives each
 * test a fresh-install state: a new stub server, cleared preferences, no logged-in user, and the
 * app's data and sd-card folders deleted. open() builds the screen and waits until the cache size
 * label is filled, because that size is measured asynchronously. confirmDialog() presses the
 * positive button of the latest dialog.
 */
package com.app.wantoutiao.view.set;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.utils.util.file.ApkInstaller;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubs.server.DownloadEndpoints;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private StubServer server;
    private SetActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        PrefsManager.getInstance().getSharedPreferences().edit().clear().commit();
        // Clearing the user makes the logout row depend only on whether a test logs in.
        UserManager.getInstance().setUserInfor(null);
        // a fresh install: no files other screens' tests left (the main screen saves its floating icon)
        ApkInstaller.deleteFolder(new File(AppConfig.androidDataDir));
        ApkInstaller.deleteFolder(new File(AppConfig.sdcardAppDir));
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    private SetActivity open() throws Exception {
        activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        // An empty label means the cache size has not been measured yet.
        await(() -> activity.cacheSizeView.getText().length() > 0);
        return activity;
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void chosenTextSizeIsShownSavedAndPreselected() throws Exception {
        // With the preferences cleared, the screen shows the default size 中.
        open();
        assertEquals("中", activity.textSizeValue.getText().toString());

        // Checking android.R.id.button3 and confirming stores 2 under textSizeKey, shows 大 and
        // closes the dialog. Opening the dialog again preselects the same button.
        activity.findViewById(R.id.option_textsize).performClick();
        ((RadioGroup) activity.textSizeDialog.findViewById(R.id.text_radio_group)).check(android.R.id.button3);
        activity.textSizeDialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("大", activity.textSizeValue.getText().toString());
        assertEquals(2, PrefsManager.getInstance().getSharedPreferences().getInt(PrefKeys.textSizeKey, -1));
        assertFalse(activity.textSizeDialog.isShowing());

        activity.findViewById(R.id.option_textsize).performClick();
        assertEquals(android.R.id.button3,
                ((RadioGroup) activity.textSizeDialog.findViewById(R.id.text_radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void dataSavingSwitchStopsImagesOnMobileNetwork() throws Exception {
        // A connected mobile network is faked, so turning the data-saving switch on also stops
        // image loading. Turning it off again lets images load.
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        open();

        activity.findViewById(R.id.option_wifi).performClick();
        assertTrue(PrefsManager.getInstance().getBoolean(PrefKeys.wifiKey, false));
        assertFalse(AppConfig.loadImages);

        activity.findViewById(R.id.option_wifi).performClick();
        assertTrue(AppConfig.loadImages);
    }

    @Test
    public void pushSwitchTurnsTheNewsClockOffAndOn() throws Exception {
        open();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        View push = activity.findViewById(R.id.option_pull);

        // Push starts on: the first click stores false and leaves no alarm scheduled, and the
        // second stores true and schedules one again.
        push.performClick();
        assertFalse(PrefsManager.getInstance().getBoolean(PrefKeys.pushEnabledKey, true));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        push.performClick();
        assertTrue(PrefsManager.getInstance().getBoolean(PrefKeys.pushEnabledKey, false));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void soundSwitchIsSaved() throws Exception {
        open();
        activity.findViewById(R.id.option_shenyin).performClick();
        // The sound switch is stored under the literal key "isSound" and is also mirrored in
        // AppConfig.soundEnabled.
        assertFalse(PrefsManager.getInstance().getBoolean("isSound", true));
        assertFalse(AppConfig.soundEnabled);
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        File dir = new File(AppConfig.androidDataDir, "imgCache");
        dir.mkdirs();
        // A single 3,000,000-byte file in the image cache makes the screen show "2.87MB".
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            out.write(new byte[3000000]);
        }
        open();
        assertEquals("2.87MB", activity.cacheSizeView.getText().toString());

        activity.findViewById(R.id.option_clear).performClick();
        confirmDialog();
        // Clearing runs in the background, so the test waits until the label drops to "0.0MB"; the
        // cache folder itself is then gone.
        await(() -> "0.0MB".equals(activity.cacheSizeView.getText().toString()));
        assertEquals("缓存已清除", lastToast());
        assertFalse(dir.exists());
    }

    @Test
    public void clearWithNothingToClearSaysSo() throws Exception {
        // After setUp's folder deletion there is nothing cached, so the click gives a toast and
        // opens no confirm dialog.
        open();
        assertEquals("0.0MB", activity.cacheSizeView.getText().toString());
        activity.findViewById(R.id.option_clear).performClick();
        await(() -> "没有需要清除的缓存".equals(lastToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckSaysCurrentOrDownloadsAndInstallsTheNewerVersion() throws Exception {
        open();
        // The installed version is 2.6.7, and the stub's appVersion does not start out newer, so
        // the first check reports the app as current.
        assertEquals("2.6.7", ((TextView) activity.findViewById(R.id.option_version_size)).getText().toString());
        activity.findViewById(R.id.option_vertion).performClick();
        await(() -> "已是最新版本".equals(lastToast()));

        // Raising versionCode and versionName in the stub data makes the next check find an
        // update.
        JsonObject version = server.getData().getAsJsonObject("appVersion");
        version.addProperty("versionCode", "201808001");
        version.addProperty("versionName", "2.6.8");
        activity.findViewById(R.id.option_vertion).performClick();
        // The dialog is built after the server replies, so the test waits until it is showing with
        // its buttons in place.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null);
        assertEquals("发现新版本 2.6.8",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        confirmDialog();
        assertEquals("开始下载,请稍后", lastToast());
        // The download is asynchronous; the install intent is started for a result only once the
        // file has been written.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        // The intent's data points at news.apk in AppConfig.apkDir, and its bytes must equal what
        // the stub serves for /apk/news.apk.
        File apk = new File(install.intent.getData().getPath());
        assertEquals(new File(AppConfig.apkDir, "news.apk"), apk);
        assertArrayEquals(DownloadEndpoints.apk("/apk/news.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void rateAppOpensTheMarketPage() throws Exception {
        open();
        activity.findViewById(R.id.option_pingfen).performClick();
        assertEquals("market://details?id=com.app.wantoutiao", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutOpensTheAboutWebPage() throws Exception {
        open();
        activity.findViewById(R.id.option_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        assertEquals("https://news.example/app/task/about", about.getStringExtra("url"));
        assertFalse(about.getBooleanExtra("encryption", true));
    }

    @Test
    public void logoutAfterConfirmLeavesTheScreen() throws Exception {
        // The test logs in first, because the logout row shows only when a user is logged in.
        ScreenTestSupport.login(server, "10001");
        open();
        View logout = activity.findViewById(R.id.textView_cancel_login);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        confirmDialog();
        assertFalse(UserManager.getInstance().isLogin());
        // Logging out leaves an empty string, not null, under USER_INFOR, and it also finishes the
        // screen.
        assertEquals("", PrefsManager.getInstance().getString(PrefKeys.USER_INFOR, null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveTitleTapsShowTheChannel() throws Exception {
        open();
        // Five taps on the header title show a toast that begins with the channel name, which is
        // "no_channel" here.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.page_head_title).performClick();
        }
        await(() -> lastToast() != null && lastToast().startsWith("当前渠道:\nno_channel\n"));
    }
}
