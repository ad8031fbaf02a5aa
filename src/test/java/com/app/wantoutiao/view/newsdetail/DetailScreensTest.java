/*
 * Robolectric tests of the article, H5 article, video and topic screens, each run against a stub
 * server whose JSON data a test may edit before opening a screen. The helpers open a screen, wait
 * for its content or its error page, and then idle the paused main looper so delayed work has run.
 * Because the shadow WebView never finishes a page by itself, page() fires onPageFinished by hand
 * and returns the bridge registered as "imagelistner". Tests then call bridge methods directly, as
 * the page's script would. The qualifier fixes the screen size so layout-dependent numbers stay
 * the same.
 */
package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.bean.infor.UserTask;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.videoplayer.PlayerRegistry;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.newsdetail.view.DetailScrollView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubs.server.StubServer;

/** The article, H5 article, video and topic screens, opened as NewsRouter opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class DetailScreensTest {

    /**
     * Base that the video, link, image and ad URLs in these tests are built from. The media
     * registered in setUp must match the URLs the screens request.
     */
    private static final String HOST = "http://static.mediasite.example/";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // ShadowMediaPlayer can only prepare a data source that has registered MediaInfo. Each of
        // the three video articles gets a 60000 ms duration and no preparation delay, so the
        // players prepare at once.
        for (String id : new String[]{"1003", "2801", "2802"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOST + "video/" + id + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    private JsonObject article(String id) {
        // Tests change the returned article before they open a screen, so the server answers with
        // the edited fields.
        return StubServer.find(server.getData().getAsJsonArray("articles"), "articleId", id);
    }

    /**
     * With a paused main looper, nothing posted runs until the clock is advanced. idleFor moves it
     * forward by millis and runs every task that falls due within that time, delayed ones
     * included.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static UserTask task() {
        return UserManager.getInstance().getUser().getTask();
    }

    private static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * A screen counts as ready once it has parsed content or is showing its error page. It then
     * gets 1300 ms of looper time for the work it schedules after loading.
     */
    private static NewsDetailActivity news(String articleId, String type, String source) throws Exception {
        final NewsDetailActivity activity = open(NewsDetailActivity.class, articleId, type, source);
        await(() -> activity.newsContent != null || activity.findViewById(R.id.error_page).isShown());
        idle(1300);
        return activity;
    }

    /** The article page has loaded and answers through its JS bridge. */
    private static NewsDetailActivity.JavascriptInterface page(NewsDetailActivity activity) {
        // The shadow WebView renders nothing, so onPageFinished is called by hand. This is what
        // lets the screen act on a finished page.
        WebView web = activity.newsView.webView;
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        return (NewsDetailActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner");
    }

    private static NewsDetailWebActivity web(String articleId) throws Exception {
        final NewsDetailWebActivity activity = open(NewsDetailWebActivity.class, articleId, "17", "1");
        await(() -> activity.newsContent != null);
        idle(1300);
        return activity;
    }

    private static NewsDetailWebActivity.JavascriptInterface webPage(NewsDetailWebActivity activity) {
        return (NewsDetailWebActivity.JavascriptInterface) shadowOf(activity.webNewsView.webView).getJavascriptInterface("imagelistner");
    }

    private static VideoDetailActivity video(String articleId) throws Exception {
        final VideoDetailActivity activity = open(VideoDetailActivity.class, articleId, "3", "1");
        // A video screen that refuses the URL finishes without ever setting videoContent, so
        // finishing also ends the wait.
        await(() -> activity.videoContent != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void articleShowsWithAuthorCountsAndComments() throws Exception {
        // Id 9999 is not in the stub data, so the screen shows the server's not-found message on
        // its error page.
        assertEquals("文章不存在或已删除", text(news("9999", "1", "1").findViewById(R.id.error_text)));
        final NewsDetailActivity activity = news("1001", "1", "1");
        assertTrue(shadowOf(activity.newsView.webView).getLastLoadDataWithBaseURL().data.contains("<h2>国内首条跨海高铁进入联调联试阶段</h2>"));
        assertEquals("新华社", text(activity.findViewById(R.id.page_head_author)));
        assertEquals("5", text(activity.findViewById(R.id.tv_commentSum)));
        // Comments load after the article itself, so the test waits until the list holds more than
        // five rows.
        await(() -> activity.commentList.getCount() > 5);
        assertEquals("高铁开通后回老家只要半个小时了，太方便了！", ((NormalComment) activity.commentList.getItemAtPosition(1)).getContent());
    }

    @Test
    public void longArticleFoldsUntilExpanded() throws Exception {
        NewsDetailActivity activity = news("1001", "1", "1");
        // A small content height leaves the article unfolded with no overlay. In that case the
        // screen's next step is a load of a script URL that calls the bridge's run again.
        page(activity).run(300);
        // The bridge call posts its UI work to the main looper, so idle(0) must run that work
        // before anything is checked.
        idle(0);
        assertTrue(shadowOf(activity.newsView.webView).getLastLoadedUrl().contains("imagelistner.run"));
        assertFalse(activity.newsView.overlayView.isShown());
        // A tall content height of 5000 folds the WebView to a height of 800 and shows the
        // overlay. Tapping the overlay expands the article and hides the overlay again.
        page(activity).run(5000);
        idle(0);
        assertEquals(800, activity.newsView.webView.getLayoutParams().height);
        activity.newsView.overlayView.performClick();
        assertFalse(activity.newsView.overlayView.isShown());
    }

    @Test
    public void linksAndRelatedArticlesOpen() throws Exception {
        NewsDetailActivity activity = news("1001", "1", "1");
        // A link tapped inside the article is not loaded in place; it starts another screen with
        // the address in the "url" extra.
        shadowOf(activity.newsView.webView).getWebViewClient().shouldOverrideUrlLoading(activity.newsView.webView, HOST + "x.html");
        assertEquals(HOST + "x.html", next(activity).getStringExtra("url"));

        ListView about = (ListView) activity.findViewById(R.id.lv_aboutlist);
        // Related row 1 is a video article, so the tap opens the video screen, and parameter2
        // carries "2". Row 3's comment-count label must stay empty.
        about.performItemClick(null, 1, 0);
        Intent video = next(activity);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("parameter2"));
        assertEquals("", text(about.getAdapter().getView(3, null, about).findViewById(R.id.item_public_comment)));
    }

    @Test
    public void linksOfAnUncommentedArticleOpenOutsideIt() throws Exception {
        // The server's articleType and the type passed to the screen are both set to 15, the
        // uncommented kind. A link must then open outside, and the article WebView must not load
        // it.
        article("2001").addProperty("articleType", "15");
        NewsDetailActivity activity = news("2001", "15", "1");
        shadowOf(activity.newsView.webView).getWebViewClient().shouldOverrideUrlLoading(activity.newsView.webView, HOST + "x.html");
        assertEquals(HOST + "x.html", next(activity).getStringExtra("url"));
        assertNotEquals(HOST + "x.html", shadowOf(activity.newsView.webView).getLastLoadedUrl());
    }

    @Test
    public void draggingBackToTheArticleLeavesTheCommentsWhereTheyWere() throws Exception {
        // Fifteen copies of comment "3" with ids 10 to 24 give twenty comments in all, which is
        // enough for the comment list to scroll by itself.
        JsonArray comments = server.getData().getAsJsonArray("comments");
        for (int i = 10; i < 25; i++) {
            JsonObject more = comment(server, "3").deepCopy();
            more.addProperty("id", "" + i);
            comments.add(more);
        }
        final NewsDetailActivity activity = news("1001", "1", "1");
        page(activity);
        await(() -> activity.commentList.getCount() > 12);
        // Selecting row 8 scrolls the inner list, so its first visible position becomes greater
        // than zero.
        activity.commentList.setSelection(8);
        idle(100);
        int first = activity.commentList.getFirstVisiblePosition();
        assertTrue(first > 0);
        DetailScrollView view = activity.scrollView;
        // The outer view is placed 100 px above the comment list's top. A drag from y 50 to 130
        // then moves 80 px, so the expected scrollY is top − 100 − 80 = top − 180. The whole drag
        // goes to the outer view, and the inner list's position is unchanged afterwards.
        view.scrollTo(0, activity.commentList.getTop() - 100);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 90, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 130, 0));
        assertEquals(activity.commentList.getTop() - 180, view.getScrollY());
        idle(100);
        assertEquals(first, activity.commentList.getFirstVisiblePosition());
    }

    @Test
    public void inArticleAndBannerAdsShow() throws Exception {
        NewsDetailActivity activity = news("1001", "1", "1");
        // The bridge call makes the screen place an in-article ad inside the WebView, and idling
        // 800 ms lets its views appear. Article 1001 also gets a banner ad, while article 2001
        // gets no in-article ad, so its WebView keeps no children.
        page(activity).addADView(120);
        idle(800);
        assertEquals("暑期旅游线路特惠", text(activity.newsView.webView.findViewById(R.id.ad_title)));
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.ad_banner_layout);
        assertEquals(HOST + "ad/travel.html", shadowOf((WebView) banner.getChildAt(0)).getLastLoadedUrl());

        NewsDetailActivity plain = news("2001", "1", "1");
        page(plain).addADView(120);
        idle(0);
        assertEquals(0, plain.newsView.webView.getChildCount());
    }

    @Test
    public void moreMenuSetsTheFontSize() throws Exception {
        final NewsDetailActivity activity = news("1001", "1", "1");
        activity.findViewById(R.id.page_head_function).performClick();
        // The font row gets a 500 px width so that touch x maps to a step. A tap at the right
        // edge, x 500, stores step 4 in preferences and sets text zoom 150. The H5 test taps at x
        // 0 and gets zoom 85.
        View font = inDialog(R.id.share_font);
        font.layout(0, 0, 500, 50);
        font.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        font.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 10, 0));
        assertEquals(4, PrefsManager.getInstance().getSharedPreferences().getInt(PrefKeys.textSizeKey, -1));
        // Changing the size reloads the article behind the loading view, so the zoom is read only
        // after that view has gone.
        await(() -> !activity.loadView.isShown());
        assertEquals(150, activity.newsView.webView.getSettings().getTextZoom());
    }

    @Test
    public void commentBarJumpsAndBackOpensMain() throws Exception {
        NewsDetailActivity activity = news("1001", "1", "1");
        // The comment bar does nothing before the page has finished. After that, taps alternate
        // between jumping to the comment list's top and returning to 0.
        activity.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(0, activity.scrollView.getScrollY());
        page(activity);
        activity.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(activity.commentList.getTop(), activity.scrollView.getScrollY());
        activity.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(0, activity.scrollView.getScrollY());
        // Once no main screen is left on the stack, back must start the main screen and finish
        // this one, rather than simply closing.
        ActivityStack.getInstance().finishAllOf(MainActivity.class);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportAndShareGoOut() throws Exception {
        NewsDetailActivity activity = news("1001", "1", "1");
        activity.findViewById(R.id.iv_report).performClick();
        // Report reasons are found by a tag equal to their own text. The chosen reason is the one
        // the server records in its reports array.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("广告推广").performClick();
        await(() -> "举报成功,我们会尽快处理".equals(lastToast()));
        assertEquals("广告推广", server.getData().getAsJsonArray("reports").get(0).getAsJsonObject().get("reason").getAsString());

        activity.findViewById(R.id.iv_share).performClick();
        // The share dialog reuses the more-menu layout with the font row hidden.
        assertFalse(inDialog(R.id.share_font).isShown());
        inDialog(R.id.share_weixin).performClick();
        assertEquals("分享失败", lastToast());
    }

    @Test
    public void commentIsAddedAndCounted() throws Exception {
        // Commenting needs a signed-in user. Sending an empty editor only shows a toast, and a
        // real send raises the count from 5 to 6. The new comment appears at list position 4 and
        // is stored on the server as comment "6".
        login(server, "10001");
        final NewsDetailActivity activity = news("1001", "1", "1");
        await(() -> activity.commentList.getCount() > 4); // the comments have loaded
        activity.findViewById(R.id.tv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.comment_send).performClick();
        assertEquals("评论内容不能为空", lastToast());
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("支持");
        dialog.findViewById(R.id.comment_send).performClick();
        await(() -> "6".equals(text(activity.findViewById(R.id.tv_commentSum))));
        assertEquals("支持", ((NormalComment) activity.commentList.getItemAtPosition(4)).getContent());
        assertEquals("支持", comment(server, "6").get("content").getAsString());

        article("2001").addProperty("articleType", "15");
        // For type 15, the comment button opens no editor. The latest dialog is therefore still
        // the earlier one, which is already closed.
        news("2001", "15", "1").findViewById(R.id.tv_comment).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readAndPushRewardsOnce() throws Exception {
        login(server, "10001");
        // Reading is rewarded only after the fold is expanded, the reading time has passed and the
        // page has been scrolled to its end. Scrolling to 300 is not the end, so gold stays at
        // 120. Scrolling to 700 pays +10 gold (120 → 130), sets cash to 1.55 and drops the
        // remaining reads to 49. Reopening the same article starts no timer at all.
        article("1001").addProperty("readRewardTime", "0");
        NewsDetailActivity activity = news("1001", "1", "1");
        page(activity).run(5000);
        idle(0);
        page(activity).exspand();
        activity.newsView.webView.setBottom(800); // the host's WebView gets no frame from its page
        activity.newsView.scrollTo(0, 300);
        // The read timer runs on real time, which looper idling does not advance, so the test
        // waits 2100 ms of wall time.
        Thread.sleep(2100);
        idle(0);
        assertEquals("120", task().getGold());
        activity.newsView.scrollTo(0, 700);
        await(() -> "130".equals(task().getGold()));
        assertEquals("阅读文章\n +0.05零钱 +10金币", lastToast());
        assertEquals("1.55", task().getCash());
        assertEquals("49", task().getRemainReadNum());
        assertNull(news("1001", "1", "1").readTimer);

        // Source "4" opens the article as a push, which pays its own reward with a different toast
        // and takes gold from 130 to 140.
        news("2001", "1", "4");
        await(() -> "140".equals(task().getGold()));
        assertEquals("阅读推送文章\n +0.05零钱 +10金币", lastToast());
    }

    @Test
    public void h5PageLoadsOrPassesOtherTypesOn() throws Exception {
        // Type 17 loads the article's own URL into the web view. Article 1001 is not that kind, so
        // the H5 screen forwards it to the normal article screen and finishes.
        NewsDetailWebActivity activity = web("1006");
        assertEquals(HOST + "news/1006.html", shadowOf(activity.webNewsView.webView).getLastLoadedUrl());
        await(() -> activity.findViewById(R.id.load_empty_page).isShown());

        NewsDetailWebActivity forwarded = web("1001");
        assertTrue(forwarded.isFinishing());
        Intent article = next(forwarded);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("parameter1"));
    }

    @Test
    public void h5LinksAndImagesOpen() throws Exception {
        NewsDetailWebActivity activity = web("1006");
        WebViewClient client = shadowOf(activity.webNewsView.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(activity.webNewsView.webView, HOST + "more.html");
        assertEquals(HOST + "more.html", next(activity).getStringExtra("url"));
        // The image list arrives as one comma-joined string with a trailing comma and the tapped
        // index "1". The viewer receives it split, so the string at index 1 is the second image.
        webPage(activity).openImage(HOST + "img/a.jpg,http://static.mediasite.example/img/b.jpg,", "1");
        assertEquals(HOST + "img/b.jpg", next(activity).getStringArrayListExtra("parameter1").get(1));
    }

    @Test
    public void h5FontSizeAndCommentJump() throws Exception {
        final NewsDetailWebActivity activity = web("1006");
        activity.findViewById(R.id.newsDetail_share_layout).performClick();
        View font = inDialog(R.id.share_font);
        font.layout(0, 0, 500, 50);
        // A tap at x 0, the left end of the 500 px row, picks the smallest size, which is text
        // zoom 85.
        font.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        font.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
        await(() -> !activity.loadView.isShown());
        assertEquals(85, activity.webNewsView.webView.getSettings().getTextZoom());

        activity.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(activity.commentList.getTop(), activity.scrollView.getScrollY());
        // While the comments are in view, back scrolls the screen to the top instead of closing
        // it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, activity.scrollView.getScrollY());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void h5GoldCounterAndReadReward() throws Exception {
        // User 10002 starts with 12 reads left. After one rewarded read, the header counter shows
        // 11 and gold reaches 870. About 1500 ms later the popup switches to the share hint.
        login(server, "10002");
        article("1006").addProperty("readRewardTime", "0");
        final NewsDetailWebActivity activity = web("1006");
        activity.findViewById(R.id.page_head_function_msg).performClick();
        assertEquals("今日阅读文章还可领12次金币", text(popup().findViewById(R.id.text)));
        webPage(activity).exspand();
        Thread.sleep(2100);
        await(() -> activity.readTimeReached);
        // the host's WebView has no content height to scroll through: the scroll's last step, as the page gives it
        activity.scrollReachTime = System.currentTimeMillis();
        activity.claimReadReward();
        await(() -> "11".equals(text(activity.findViewById(R.id.page_head_function_msg))));
        assertEquals("阅读文章\n +0.05零钱 +10金币", lastToast());
        assertEquals("870", task().getGold());
        idle(1500);
        assertEquals("分享给好友, 每次可得30金币", text(popup().findViewById(R.id.text)));
        popup().findViewById(R.id.pop_weixin).performClick();
        assertEquals("分享失败", lastToast());
    }

    @Test
    public void urlStatusPicksThePlayer() throws Exception {
        // A videoUrl pointing to an HTML page is played in the web player. Fullscreen requests
        // landscape, and the landscape configuration hides the bottom menu and the comments.
        article("2802").addProperty("videoUrl", HOST + "video/2802.html");
        VideoDetailActivity activity = video("2802");
        assertTrue(activity.findViewById(R.id.rl_web_player).isShown());
        assertEquals(HOST + "video/2802.html", shadowOf((WebView) activity.findViewById(R.id.video_webview)).getLastLoadedUrl());
        activity.findViewById(R.id.view_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        assertFalse(activity.findViewById(R.id.bottom_menu_layout).isShown());
        assertFalse(activity.commentList.isShown());

        // urlStatus "5" is refused: the screen finishes and shows a toast.
        article("2801").addProperty("urlStatus", "5");
        VideoDetailActivity refused = video("2801");
        assertTrue(refused.isFinishing());
        assertEquals("视频类型无法播放,请升级版本", lastToast());
    }

    @Test
    public void videoPlaysAndRelatedTapsReload() throws Exception {
        // The copy of ad article 1004 is moved into channel 28 at adPosition 2, so the stub serves
        // an ad among the video's related items. Row 1 opens the ad's URL, and row 2 reloads this
        // same screen with the other video and makes its player the current one.
        JsonObject ad = article("1004").deepCopy();
        ad.addProperty("channelId", "28");
        ad.getAsJsonObject("nativeAd").addProperty("adPosition", 2);
        server.getData().getAsJsonArray("articles").add(ad);
        final VideoDetailActivity activity = video("2801");
        assertTrue(PlayerRegistry.getCurrentPlayer().isCurrentPlay());
        assertEquals("大厨教你在家做正宗红烧肉", text(activity.findViewById(R.id.tv_title)));
        assertEquals("分享视频得30金币", text(activity.findViewById(R.id.tv_share_jinbi)));
        ListView related = (ListView) activity.findViewById(R.id.lv_aboutlist);
        related.performItemClick(null, 1, 0);
        assertEquals(HOST + "ad/summer.html", next(activity).getStringExtra("url"));
        related.performItemClick(null, 2, 0);
        await(() -> "萌宠合集：小猫第一次见到雪".equals(text(activity.findViewById(R.id.tv_title))));
        assertEquals("2", activity.sourceType);
        assertSame(activity.findViewById(R.id.vps_videoplayer), PlayerRegistry.getCurrentPlayer());
    }

    @Test
    public void relatedVideoEarnsItsOwnReadReward() throws Exception {
        // rewardedArticles is static, so it keeps ids from earlier tests in the same process and
        // must be cleared. Each video then pays once: gold goes to 130 for 2802 and to 140 after
        // switching to 2801.
        VideoDetailActivity.rewardedArticles.clear(); // as in a new process
        login(server, "10001");
        article("2801").addProperty("readRewardTime", "1");
        article("2802").addProperty("readRewardTime", "1");
        VideoDetailActivity activity = video("2802");
        await(() -> "130".equals(task().getGold()));
        ((ListView) activity.findViewById(R.id.lv_aboutlist)).performItemClick(null, 1, 0);
        await(() -> "2801".equals(activity.videoContent.getArticleId()));
        await(() -> "140".equals(task().getGold()));
    }

    @Test
    public void videoShareCommentAndCollect() throws Exception {
        VideoDetailActivity guest = video("2801");
        guest.findViewById(R.id.iv_collect).performClick();
        assertEquals("操作失败", lastToast());
        guest.findViewById(R.id.tv_comment).performClick();
        assertEquals(PhoneLoginNewActivity.class.getName(), next(guest).getComponent().getClassName());
        guest.findViewById(R.id.newsDetail_share_layout).performClick();
        inDialog(R.id.share_qq).performClick();
        assertEquals("分享失败", lastToast());

        login(server, "10001");
        VideoDetailActivity activity = video("2801");
        activity.findViewById(R.id.iv_collect).performClick();
        assertEquals("收藏成功", lastToast());
        await(() -> user(server, "10001").has("favorites"));
        assertEquals("[\"2801\"]", user(server, "10001").get("favorites").toString());
        activity.findViewById(R.id.iv_collect).performClick();
        assertEquals("取消收藏", lastToast());
        await(() -> user(server, "10001").getAsJsonArray("favorites").size() == 0);
    }

    @Test
    public void videoReadRewardOnce() throws Exception {
        login(server, "10001");
        // One video read pays +10 gold and sets cash to 1.55. Reopening the same video starts no
        // reward timer.
        article("2802").addProperty("readRewardTime", "1");
        video("2802");
        await(() -> "130".equals(task().getGold()));
        assertEquals("阅读视频\n +0.05零钱 +10金币", lastToast());
        assertEquals("1.55", task().getCash());
        assertNull(video("2802").rewardTimer);
    }

    @Test
    public void topicHeadersPagesOpenAndShare() throws Exception {
        // Ten copies of article 2003, with ids 2900 to 2909, give the topic more than one page.
        // The first load holds 10 items and a load-more brings the total to 13.
        JsonArray articles = server.getData().getAsJsonArray("articles");
        for (int i = 0; i < 10; i++) {
            JsonObject more = StubServer.find(articles, "articleId", "2003").deepCopy();
            more.addProperty("articleId", "290" + i);
            articles.add(more);
        }
        final NewsTopicsActivity activity = open(NewsTopicsActivity.class, "1005", "10", "1");
        await(() -> activity.dataList != null && activity.dataList.size() == 10);
        assertEquals("分数线、填报误区、热门专业，一站看全2018高考志愿填报要点。", text(activity.findViewById(R.id.summary)));
        assertEquals("高考成绩已出，志愿怎么填？看这一篇就够了。", text(activity.findViewById(R.id.tv_about)));
        assertTrue(activity.findViewById(R.id.civ_banner).isShown());
        activity.onLoadMore(activity.refreshListView);
        await(() -> activity.dataList.size() == 13);

        ListView list = (ListView) activity.refreshListView.getRefreshableView();
        View row = list.getChildAt(2);
        assertEquals("2018高考各省录取分数线陆续公布", text(row.findViewById(R.id.item_public_title)));
        // Opening row 2 starts article 2001, marks the id as seen and disables that row's title.
        list.performItemClick(row, 2, 0);
        Intent article = next(activity);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2001", article.getStringExtra("parameter1"));
        assertFalse(row.findViewById(R.id.item_public_title).isEnabled());
        assertTrue(ChannelNewsAdapter.isSeenNewsId("2001"));

        activity.findViewById(R.id.page_head_function).performClick();
        inDialog(R.id.share_weixin).performClick();
        assertEquals("分享失败", lastToast());
    }

    @Test
    public void topicEmptiedOnRefreshOpensNothing() throws Exception {
        final NewsTopicsActivity activity = open(NewsTopicsActivity.class, "1005", "10", "1");
        await(() -> activity.dataList != null && !activity.dataList.isEmpty());
        // Removing every topicId leaves the topic empty on refresh. Tapping a leftover row must
        // then start nothing.
        for (JsonElement article : server.getData().getAsJsonArray("articles")) {
            article.getAsJsonObject().remove("topicId");
        }
        activity.onRefresh(activity.refreshListView);
        await(() -> activity.dataList.isEmpty());
        ListView list = (ListView) activity.refreshListView.getRefreshableView();
        list.performItemClick(list.getChildAt(list.getChildCount() - 1), 2, 0);
        assertNull(next(activity));
    }

    @Test
    public void emptyTopicIdIsRefused() {
        // With no extras there is no topic id, so the screen shows an error toast and finishes.
        NewsTopicsActivity activity = Robolectric.buildActivity(NewsTopicsActivity.class).setup().get();
        assertEquals("数据异常,请稍候再试", lastToast());
        assertTrue(activity.isFinishing());
    }
}
