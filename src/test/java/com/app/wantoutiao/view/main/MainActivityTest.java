/*
 * Drives MainActivity after AppStart.launch against a server started for each test, and reads its
 * package-visible fields along with Robolectric's record of started activities and dialogs.
 * Helpers from ScreenTestSupport do the waiting: click and back idle the main looper, await polls
 * a condition, next returns the next started intent, and login changes who the app and server
 * treat as signed in. Order matters in several tests. login comes before launch when start-up must
 * see a user, and the chest time is moved forward before launch so that only the push prompt
 * appears.
 */
package com.app.wantoutiao.view.main;

import static com.app.wantoutiao.ScreenTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.wantoutiao.AppStart;
import com.app.wantoutiao.R;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.view.main.activity.NewsH5ShareNoCommentActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    private static void back(MainActivity main) {
        // Sends only the down event of the back key, then idles so the dialog, toast or finish it
        // triggers is visible to the assertions.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchAndEarnTabAsksForLogin() throws Exception {
        MainActivity main = AppStart.launch();
        click(main.findViewById(R.id.main_shoutu));
        // Before login the earn tab opens the login screen instead of switching, so the current
        // tab stays 0.
        assertEquals(PhoneLoginNewActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(0, main.getCurrentTab());

        login(server, "10002");
        click(main.findViewById(R.id.main_video_btn));
        assertTrue(main.videoFragment.isVisible() && !main.newsFragment.isVisible());
        click(main.findViewById(R.id.main_shoutu));
        // The earn tab's label changes while that tab is selected and changes back once another
        // tab is chosen, as the last assertion checks.
        assertEquals("正在赚钱", label(main, R.id.main_shoutu));
        click(main.findViewById(R.id.main_my_btn));
        // Index 3 is the tab behind main_my_btn, and its fragment comes from pagerAdapter.
        assertTrue(main.getCurrentTab() == 3 && main.pagerAdapter.getCurrentFragment().isVisible());
        click(main.findViewById(R.id.main_news_btn));
        assertTrue(main.newsFragment.isVisible());
        assertEquals("立即赚钱", label(main, R.id.main_shoutu));
    }

    @Test
    public void newsTabReTapSpinsIconAndRefreshes() throws Exception {
        MainActivity main = AppStart.launch();
        // Tapping the news tab while it is already selected switches to the selected icon and
        // starts an animation. The animation is cleared once the refresh result text is shown.
        main.findViewById(R.id.main_news_btn).performClick();
        assertEquals(R.drawable.tabbar_break_sel, shadowOf(main.newsImage.getDrawable()).getCreatedFromResId());
        assertNotNull(main.newsImage.getAnimation());
        await(() -> AppStart.screenText(main).contains("推荐引擎有5条新数据"));
        assertNull(main.newsImage.getAnimation());
    }

    @Test
    public void activityIconShowsLogoAndOpensLink() throws Exception {
        MainActivity main = AppStart.launch();
        await(() -> main.floatingIcon.getVisibility() == View.VISIBLE);
        // The icon must have been replaced by a picture from the server, so it no longer comes
        // from the built-in resource.
        assertNotEquals(R.drawable.icon_huodong, shadowOf(main.floatingIcon.getDrawable()).getCreatedFromResId());
        click(main.floatingIcon);
        assertEquals(PhoneLoginNewActivity.class.getName(), next(main).getComponent().getClassName());

        login(server, "10002");
        click(main.floatingIcon);
        Intent page = next(main);
        // The expected url and title are read from the same server data the app loaded, so the
        // check follows whatever linkInfo holds.
        JsonObject link = server.getData().getAsJsonObject("appControl").getAsJsonObject("linkInfo");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link.get("linkUrl").getAsString(), page.getStringExtra("url"));
        assertEquals(link.get("linkName").getAsString(), page.getStringExtra("title"));
    }

    @Test
    public void backOffersArticlesAndAdThenExits() throws Exception {
        MainActivity main = AppStart.launch();
        // The back dialog includes the ad, so the test waits until the ad has loaded.
        await(() -> main.nativeAd != null);
        back(main);
        String dialog = dialogText();
        assertTrue(dialog, dialog.contains("大厨教你在家做正宗红烧肉") && dialog.contains("专题：2018高考志愿填报指南")
                && dialog.contains("夏季清凉家电节 全场满299减50"));
        // The positive button only dismisses the dialog, and the app keeps running.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        back(main); // the next two
        assertTrue(dialogText().contains("一图读懂个税改革新变化"));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 2, 2);
        assertEquals(NewsH5ShareNoCommentActivity.class.getName(), next(main).getComponent().getClassName());

        back(main);
        // The negative button exits, which leaves the activity finishing.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative));
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutArticlesSecondBackExits() throws Exception {
        // With the recommendation endpoint failing there is no dialog. The first back only shows
        // the toast, and the second back finishes the activity.
        server.handle("/news/outAppNews", req -> server.fail(StubServer.ERROR, "没有推荐"));
        MainActivity main = AppStart.launch();
        back(main);
        assertEquals("再按一次退出", lastToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushPromptAtMostOnceADay() throws Exception {
        login(server, "10002");
        user(server, "10002").getAsJsonObject("task") // no chest dialog over the prompt
                .addProperty("chestOpenTime", System.currentTimeMillis() / 1000 + 3600);
        // With pushes turned off in prefs, launch shows the prompt.
        PrefsManager.getInstance().putBoolean(PrefKeys.pushEnabledKey, false);
        MainActivity main = AppStart.launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        click(prompt.findViewById(R.id.push_na));
        assertFalse(prompt.isShowing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // A pause and resume on the same day must not show a new prompt, so the latest dialog is
        // still the dismissed one.
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // Moves the stored prompt time 25 hours, or 90,000,000 ms, into the past. More than a day
        // has then passed, so the next resume shows the prompt again.
        PrefsManager.getInstance().putLong(PrefKeys.pushPromptTimeKey, System.currentTimeMillis() - 25 * 3600 * 1000L);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.push_pos));
        // Accepting turns pushes on in prefs and closes the prompt.
        assertTrue(PrefsManager.getInstance().getBoolean(PrefKeys.pushEnabledKey, false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void missingPermissionsAreAsked() throws Exception {
        MainActivity main = AppStart.launch();
        // The permission request comes after a delay, so the clock is moved forward one second
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[2]);
    }

    @Test
    public void reLoginRebuildsTheTabsWithoutTheOldPages() throws Exception {
        login(server, "10002");
        MainActivity main = AppStart.launch();
        // A REQUEST_RELOGIN result rebuilds the tabs. After idling only newsFragment may still be
        // registered, which proves the earlier pages were removed.
        main.onActivityResult(MainActivity.REQUEST_RELOGIN, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(main.newsFragment), main.getSupportFragmentManager().getFragments());
    }

    @Test
    public void resultsAndEventsReturnToNewsOrExit() throws Exception {
        login(server, "10002");
        MainActivity main = AppStart.launch();
        click(main.findViewById(R.id.main_my_btn));
        // An OK result for REQUEST_MY_LOGIN sends the screen back to the news tab at index 0.
        main.onActivityResult(MainActivity.REQUEST_MY_LOGIN, Activity.RESULT_OK, null); // from the task centre
        assertEquals(0, main.getCurrentTab());
        click(main.findViewById(R.id.main_video_btn));
        // Posting a list whose only element is "8" on EventBus also returns the screen to tab 0.
        EventBus.getDefault().post(new ArrayList<Object>(Collections.singletonList("8"))); // after a share
        assertEquals(0, main.getCurrentTab());
        // Request code 1000 with a cancelled result finishes the activity.
        main.onActivityResult(1000, Activity.RESULT_CANCELED, null); // the installer closed
        assertTrue(main.isFinishing());
    }
}
