package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class NewsDetailActivityTest {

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

    private NewsDetailActivity open(String articleId, String type, String source) throws Exception {
        final NewsDetailActivity activity = ScreenTestSupport.open(NewsDetailActivity.class, articleId, type, source);
        await(() -> activity.newsContent != null || activity.findViewById(R.id.error_page).isShown());
        idle(1300);
        return activity;
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static NewsDetailActivity.JavascriptInterface page(NewsDetailActivity activity) {
        return (NewsDetailActivity.JavascriptInterface) shadowOf(activity.newsView.webView).getJavascriptInterface("imagelistner");
    }

    private static void loaded(NewsDetailActivity activity) {
        shadowOf(activity.newsView.webView).getWebViewClient().onPageFinished(activity.newsView.webView, null);
    }

    private JsonObject article(String id) {
        return StubServer.find(server.getData().getAsJsonArray("articles"), "articleId", id);
    }

    @Test
    public void articleShowsWithAuthorCountsAndComments() throws Exception {
        NewsDetailActivity missing = open("9999", "1", "1");
        assertEquals("文章不存在或已删除", text(missing.loadView, R.id.error_text));

        final NewsDetailActivity activity = open("1001", "1", "1");
        assertTrue(shadowOf(activity.newsView.webView).getLastLoadDataWithBaseURL().data.contains("<h2>国内首条跨海高铁进入联调联试阶段</h2>"));
        assertEquals("新华社", text(activity.getWindow().getDecorView(), R.id.page_head_author));
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.tv_commentSum));
        assertEquals("36", text(activity.getWindow().getDecorView(), R.id.tv_shareSum));
        assertFalse(activity.loadView.isShown());
        await(() -> activity.commentList.getCount() > 5);
        assertEquals("高铁开通后回老家只要半个小时了，太方便了！", ((NormalComment) activity.commentList.getItemAtPosition(1)).getContent());
    }

    @Test
    public void longArticleFoldsUntilExpanded() throws Exception {
        NewsDetailActivity activity = open("1001", "1", "1");
        loaded(activity);
        assertTrue(shadowOf(activity.newsView.webView).getLastLoadedUrl().contains("imagelistner.run"));
        page(activity).run(300);
        idle(0);
        assertFalse(activity.newsView.overlayView.isShown());
        page(activity).run(5000);
        idle(0);
        assertTrue(activity.newsView.overlayView.isShown());
        assertEquals(800, activity.newsView.webView.getLayoutParams().height);
        activity.newsView.overlayView.performClick();
        assertFalse(activity.newsView.overlayView.isShown());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, activity.newsView.webView.getLayoutParams().height);
    }

    @Test
    public void linksAndRelatedArticlesOpenTheirScreens() throws Exception {
        NewsDetailActivity activity = open("1001", "1", "1");
        shadowOf(activity.newsView.webView).getWebViewClient().shouldOverrideUrlLoading(activity.newsView.webView, "http://static.mediasite.example/x.html");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://static.mediasite.example/x.html", link.getStringExtra("url"));

        ListView about = (ListView) activity.findViewById(R.id.lv_aboutlist);
        about.performItemClick(null, 1, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1003", video.getStringExtra("parameter1"));
        assertEquals("2", video.getStringExtra("parameter2"));
        View adRow = about.getAdapter().getView(3, null, about);
        assertEquals("夏季清凉家电节 全场满299减50", text(adRow, R.id.item_public_title));
        assertEquals("", text(adRow, R.id.item_public_comment));
        about.performItemClick(adRow, 3, 0);
        assertEquals("http://static.mediasite.example/ad/summer.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void inArticleAndBannerAdsShow() throws Exception {
        NewsDetailActivity activity = open("1001", "1", "1");
        loaded(activity);
        page(activity).addADView(120);
        idle(800);
        View inArticle = activity.newsView.webView.getChildAt(activity.newsView.webView.getChildCount() - 1);
        assertEquals("暑期旅游线路特惠", text(inArticle, R.id.ad_title));
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.ad_banner_layout);
        assertTrue(banner.isShown());
        assertEquals("http://static.mediasite.example/ad/travel.html", shadowOf((android.webkit.WebView) banner.getChildAt(0)).getLastLoadedUrl());

        NewsDetailActivity plain = open("2001", "1", "1");
        page(plain).addADView(120);
        idle(0);
        assertEquals(0, plain.newsView.webView.getChildCount());
    }

    @Test
    public void fontSizeIsSavedAndApplied() throws Exception {
        NewsDetailActivity activity = open("1001", "1", "1");
        activity.findViewById(R.id.page_head_function).performClick();
        View font = ShadowDialog.getLatestDialog().findViewById(R.id.share_font);
        assertTrue(font.isShown());
        font.layout(0, 0, 500, 50);
        font.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        font.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 10, 0));
        assertEquals(4, PrefsManager.getInstance().getSharedPreferences().getInt(PrefKeys.textSizeKey, -1));
        await(() -> activity.newsContent != null && activity.loadView.getVisibility() == View.GONE);
        assertEquals(150, activity.newsView.webView.getSettings().getTextZoom());
    }

    @Test
    public void commentBarJumpsBetweenArticleAndComments() throws Exception {
        NewsDetailActivity activity = open("1001", "1", "1");
        activity.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(0, activity.scrollView.getScrollY());
        loaded(activity);
        activity.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(activity.commentList.getTop(), activity.scrollView.getScrollY());
        activity.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(0, activity.scrollView.getScrollY());
    }

    @Test
    public void reportAndShareGoOut() throws Exception {
        NewsDetailActivity activity = open("1001", "1", "1");
        activity.findViewById(R.id.iv_report).performClick();
        ViewGroup reasons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.report_reasons);
        reasons.getChildAt(reasons.getChildCount() - 2).performClick();
        await(() -> server.getData().has("reports"));
        assertEquals("广告推广", server.getData().getAsJsonArray("reports").get(0).getAsJsonObject().get("reason").getAsString());
        await(() -> "举报成功,我们会尽快处理".equals(lastToast()));

        activity.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertFalse(share.findViewById(R.id.share_font).isShown());
        share.findViewById(R.id.share_weixin).performClick();
        assertEquals("分享失败", lastToast());
    }

    @Test
    public void commentGoesOnTopOfTheNewOnesAndCounts() throws Exception {
        ScreenTestSupport.login("10001");
        final NewsDetailActivity activity = open("1001", "1", "1");
        activity.findViewById(R.id.tv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.comment_send).performClick();
        assertEquals("评论内容不能为空", lastToast());
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("支持");
        dialog.findViewById(R.id.comment_send).performClick();
        await(() -> "6".equals(text(activity.getWindow().getDecorView(), R.id.tv_commentSum)));
        assertEquals("支持", ((NormalComment) activity.commentList.getItemAtPosition(4)).getContent());
        assertEquals("支持", StubServer.find(server.getData().getAsJsonArray("comments"), "id", "6").get("content").getAsString());

        article("2001").addProperty("articleType", "15");
        NewsDetailActivity advert = open("2001", "15", "1");
        advert.findViewById(R.id.tv_comment).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readRewardIsGrantedOnceAfterReadingAndScrolling() throws Exception {
        ScreenTestSupport.login(server, "10001");
        article("1001").addProperty("readRewardTime", "0");
        final NewsDetailActivity activity = open("1001", "1", "1");
        loaded(activity);
        page(activity).run(5000);
        idle(100);
        page(activity).exspand();
        activity.newsView.webView.setBottom(800); // the host's WebView gets no frame from its page
        activity.newsView.scrollTo(0, 300);
        Thread.sleep(2100);
        idle(0);
        assertEquals("120", UserManager.getInstance().getUser().getTask().getGold());
        activity.newsView.scrollTo(0, 700);
        await(() -> "130".equals(UserManager.getInstance().getUser().getTask().getGold()));
        assertEquals("阅读文章\n +0.05零钱 +10金币", lastToast());
        assertEquals("1.55", UserManager.getInstance().getUser().getTask().getCash());
        assertEquals("49", UserManager.getInstance().getUser().getTask().getRemainReadNum());

        NewsDetailActivity again = open("1001", "1", "1");
        assertNull(again.readTimer);
    }

    @Test
    public void pushArticleEarnsThePushReward() throws Exception {
        ScreenTestSupport.login(server, "10001");
        open("2001", "1", "4");
        await(() -> "130".equals(UserManager.getInstance().getUser().getTask().getGold()));
        assertEquals("阅读推送文章\n +0.05零钱 +10金币", lastToast());
    }

    @Test
    public void backOpensTheMainScreenWhenItIsNotOpen() throws Exception {
        NewsDetailActivity activity = open("1001", "1", "1");
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
