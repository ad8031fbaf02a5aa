package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class NewsDetailWebActivityTest {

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

    private static NewsDetailWebActivity open(String articleId) throws Exception {
        final NewsDetailWebActivity activity = ScreenTestSupport.open(NewsDetailWebActivity.class, articleId, "17", "1");
        await(() -> activity.newsContent != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void h5ArticleLoadsItsPageAndComments() throws Exception {
        final NewsDetailWebActivity activity = open("1006");
        assertEquals("http://static.mediasite.example/news/1006.html", shadowOf(activity.webNewsView.webView).getLastLoadedUrl());
        assertFalse(activity.loadView.isShown());
        assertFalse(activity.commentCountView.isShown());
        assertTrue(activity.findViewById(R.id.load_empty_page).isShown());

        NewsDetailWebActivity forwarded = ScreenTestSupport.open(NewsDetailWebActivity.class, "1001", "17", "1");
        await(forwarded::isFinishing);
        Intent article = shadowOf(forwarded).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("parameter1"));
    }

    @Test
    public void goldCounterShowsTheReadsLeft() throws Exception {
        ScreenTestSupport.login(server, "10002");
        NewsDetailWebActivity activity = open("1006");
        assertEquals("12", text(activity.getWindow().getDecorView(), R.id.page_head_function_msg));
        activity.findViewById(R.id.page_head_function_msg).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("今日阅读文章还可领12次金币", text(popup.getContentView(), R.id.text));
    }

    @Test
    public void linksAndImagesOpenTheirScreens() throws Exception {
        NewsDetailWebActivity activity = open("1006");
        assertTrue(shadowOf(activity.webNewsView.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webNewsView.webView, "http://static.mediasite.example/more.html"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://static.mediasite.example/more.html", link.getStringExtra("url"));
        shadowOf(activity.webNewsView.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webNewsView.webView, "tel:10086");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        ((NewsDetailWebActivity.JavascriptInterface) shadowOf(activity.webNewsView.webView).getJavascriptInterface("imagelistner"))
                .openImage("http://static.mediasite.example/img/a.jpg,http://static.mediasite.example/img/b.jpg,", "1");
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("http://static.mediasite.example/img/b.jpg", images.getStringArrayListExtra("parameter1").get(1));
        assertEquals(1, images.getIntExtra("parameter2", 0));
    }

    @Test
    public void shareMenuSetsTheFontSizeAndBarJumpsToComments() throws Exception {
        final NewsDetailWebActivity activity = open("1006");
        activity.findViewById(R.id.newsDetail_share_layout).performClick();
        View font = ShadowDialog.getLatestDialog().findViewById(R.id.share_font);
        font.layout(0, 0, 500, 50);
        font.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        font.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
        await(() -> activity.loadView.getVisibility() == View.GONE);
        assertEquals(85, activity.webNewsView.webView.getSettings().getTextZoom());

        activity.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(activity.commentList.getTop(), activity.scrollView.getScrollY());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, activity.scrollView.getScrollY());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void readRewardCountsDownAndOffersSharing() throws Exception {
        ScreenTestSupport.login(server, "10002");
        StubServer.find(server.getData().getAsJsonArray("articles"), "articleId", "1006").addProperty("readRewardTime", "0");
        final NewsDetailWebActivity activity = open("1006");
        ((NewsDetailWebActivity.JavascriptInterface) shadowOf(activity.webNewsView.webView).getJavascriptInterface("imagelistner")).exspand();
        Thread.sleep(2100);
        await(() -> activity.readTimeReached);
        // the host's WebView has no content height to scroll through: the scroll's last step, as the page gives it
        activity.scrollReachTime = System.currentTimeMillis();
        activity.claimReadReward();
        await(() -> "11".equals(text(activity.getWindow().getDecorView(), R.id.page_head_function_msg)));
        assertEquals("阅读文章\n +0.05零钱 +10金币", lastToast());
        assertEquals("870", UserManager.getInstance().getUser().getTask().getGold());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("分享给好友, 每次可得30金币", text(bubble, R.id.text));
        bubble.findViewById(R.id.pop_weixin).performClick();
        assertEquals("分享失败", lastToast());
    }
}
