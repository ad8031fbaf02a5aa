/*
 * Opens article 1007 in NewsH5ShareNoCommentActivity as logged-in user 10001 and follows it
 * through the URL load, the share menu and the reading reward. The reward needs two things: a
 * timed run triggered through the page's imagelistner bridge, and scrolling. Once the time has
 * passed the task gold is still 120, and only after further scrolling does it reach 130 with the
 * reward toast. Opening the article a second time then creates no reward timer.
 */
package com.app.wantoutiao.view.main.activity;

import static com.app.wantoutiao.ScreenTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.app.wantoutiao.R;
import com.app.wantoutiao.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsH5ShareNoCommentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    private static NewsH5ShareNoCommentActivity show() throws Exception {
        // 1007 is the articleId that the server data is looked up by.
        final NewsH5ShareNoCommentActivity activity = open(NewsH5ShareNoCommentActivity.class, "1007", "29", "1");
        await(() -> activity.newsContent != null);
        return activity;
    }

    @Test
    public void pageLoadsSharesAndRewardsReadingOnce() throws Exception {
        login(server, "10001");
        // Changed on the live server data before the page loads, so the activity reads the new
        // value.
        StubServer.find(server.getData().getAsJsonArray("articles"), "articleId", "1007").addProperty("readRewardTime", "0");
        final NewsH5ShareNoCommentActivity activity = show();
        assertEquals("http://static.mediasite.example/news/1007.html", shadowOf(webView(activity)).getLastLoadedUrl());
        activity.findViewById(R.id.page_head_function).performClick();
        // The share dialog on this screen hides the font option.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.share_font).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_pyq).performClick();
        // Sharing cannot complete in the test environment, so the failure toast is expected.
        assertEquals("分享失败", lastToast());
        ((NewsH5ShareNoCommentActivity.JavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("imagelistner")).run(1000);
        webView(activity).scrollTo(0, 600);
        await(() -> activity.timeRewardReady);
        assertEquals("120", UserManager.getInstance().getUser().getTask().getGold());
        webView(activity).scrollTo(0, 1200);
        await(() -> "130".equals(UserManager.getInstance().getUser().getTask().getGold()));
        assertEquals("阅读文章\n +0.05零钱 +10金币", lastToast());
        // After the reward has been paid, opening the article again creates no timer.
        assertNull(show().rewardTimer);
    }
}
