/*
 * Tests for the in-app web screen and the web fragment, read through Robolectric's ShadowWebView:
 * the URL loaded, the extra headers and the JavaScript interface. Intent extras drive the
 * behaviour. url and title set the page and header, and encryption set to false drops the "ms"
 * header. rightStr and rightUrl add a header button that opens another WebActivity, and rewardtime
 * with childtype starts a timed task reward. Each test logs user 10001 into the stub server first,
 * and the reward test moves the main looper clock forward by hand.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.user;
import static com.app.wantoutiao.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.newsdetail.fragment.NewWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The default page opened with no extras other than url and title.
     */
    private static final String PAGE = "https://h5.portal.example/apps/my/withdrawalsInformation";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.login(server, "10001");
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.page_head_title)).getText().toString();
    }

    private static WebActivity open(String url, String title) {
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url).putExtra("title", title)).setup().get();
    }

    @Test
    public void loadsTheGivenUrlWithClientInfoUnlessToldNotAndShowsTitle() {
        WebActivity activity = open(PAGE, "提现");

        ShadowWebView page = shadowOf(webView(activity));
        assertEquals(PAGE, page.getLastLoadedUrl());
        // By default the page is loaded with a non-empty "ms" header and the weblistner interface
        // attached.
        assertFalse(page.getLastAdditionalHttpHeaders().get("ms").isEmpty());
        assertEquals("提现", title(activity));
        assertTrue(page.getJavascriptInterface("weblistner") != null);

        // With encryption set to false, headers may be missing entirely or present without "ms";
        // the assertion allows both.
        Intent intent = new Intent().putExtra("url", "https://news.example/app/task/about")
                .putExtra("title", "关于我们").putExtra("encryption", false);
        page = shadowOf(webView(Robolectric.buildActivity(WebActivity.class, intent).setup().get()));
        assertEquals("https://news.example/app/task/about", page.getLastLoadedUrl());
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        assertTrue(headers == null || !headers.containsKey("ms"));
    }

    @Test
    public void rightTextOpensItsOwnPage() {
        Intent intent = new Intent().putExtra("url", PAGE).putExtra("title", "提现")
                .putExtra("rightStr", "提现记录").putExtra("rightUrl", "https://h5.portal.example/apps/my/withdrawalsList");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        TextView right = (TextView) activity.findViewById(R.id.page_head_function_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("提现记录", right.getText().toString());
        // The header text opens a new WebActivity whose url and title come from rightUrl and
        // rightStr.
        right.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.portal.example/apps/my/withdrawalsList", next.getStringExtra("url"));
        assertEquals("提现记录", next.getStringExtra("title"));
    }

    @Test
    public void linkedTaskPageRewardsTheUserAfterItsTime() throws Exception {
        // rewardtime "10" means the reward is due after ten seconds of looper time; the user's
        // gold starts at 120.
        Intent intent = new Intent().putExtra("url", "http://static.mediasite.example/task/activity.html")
                .putExtra("title", "").putExtra("rewardtime", "10").putExtra("childtype", "4");
        Robolectric.buildActivity(WebActivity.class, intent).setup();

        // At nine seconds, one short of the reward time, the sleep and the idle let any background
        // work post its result, so an unchanged 120 shows that no reward came early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("120", UserManager.getInstance().getUser().getTask().getGold());

        // The tenth second crosses the reward time; the reward of 10 raises gold to 130 on both
        // the client and the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> "130".equals(UserManager.getInstance().getUser().getTask().getGold()));
        assertEquals("130", UserManager.getInstance().getUser().getTask().getGold());
        assertEquals("130", StubServer.str(user(server, "10001").getAsJsonObject("task"), "gold"));
    }

    @Test
    public void emptyUrlShowsTheErrorPageAndLoadsNothing() {
        WebActivity activity = open("", "活动");

        // An empty url shows the error page with its message and never calls loadUrl, so no URL is
        // recorded.
        assertEquals("加载的网址为空", ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_page).getVisibility());
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void apprenticeTabFragmentLoadsItsPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewWebFragment fragment = new NewWebFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://m.newsapp.example/apps/apprentice/acceptApprentice");
        args.putString("title", "收徒");
        fragment.setArguments(args);
        // commitNow attaches the fragment right away, so its WebView exists before the assertions
        // read it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The fragment loads its url argument with the same "ms" header and interface as
        // WebActivity, and writes its title into the host's header.
        ShadowWebView page = shadowOf(webView(host));
        assertEquals("https://m.newsapp.example/apps/apprentice/acceptApprentice", page.getLastLoadedUrl());
        assertFalse(page.getLastAdditionalHttpHeaders().get("ms").isEmpty());
        assertEquals("收徒", title(host));
        assertTrue(page.getJavascriptInterface("weblistner") != null);
    }
}
