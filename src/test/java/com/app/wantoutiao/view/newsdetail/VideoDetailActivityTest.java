package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.videoplayer.PlayerRegistry;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class VideoDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        for (String id : new String[]{"1003", "2801", "2802"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://static.mediasite.example/video/" + id + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
        ScreenTestSupport.stopServer(server);
    }

    private static VideoDetailActivity open(String articleId) throws Exception {
        final VideoDetailActivity activity = ScreenTestSupport.open(VideoDetailActivity.class, articleId, "3", "1");
        await(() -> activity.videoContent != null || activity.isFinishing());
        return activity;
    }

    private JsonObject video(String id) {
        return StubServer.find(server.getData().getAsJsonArray("articles"), "articleId", id);
    }

    private static String text(VideoDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void videoPlaysInTheNativePlayerUnderItsHeader() throws Exception {
        VideoDetailActivity activity = open("2801");
        assertSame(activity.findViewById(R.id.vps_videoplayer), PlayerRegistry.getCurrentPlayer());
        assertTrue(PlayerRegistry.getCurrentPlayer().isCurrentPlay());
        assertEquals("大厨教你在家做正宗红烧肉", text(activity, R.id.tv_title));
        assertEquals("30215", text(activity, R.id.tv_playcount));
        assertEquals("分享视频得30金币", text(activity, R.id.tv_share_jinbi));
        assertFalse(activity.loadView.isShown());
    }

    @Test
    public void urlStatusPicksTheWebPlayerOrRefuses() throws Exception {
        video("2802").addProperty("videoUrl", "http://static.mediasite.example/video/2802.html");
        VideoDetailActivity activity = open("2802");
        assertTrue(activity.findViewById(R.id.rl_web_player).isShown());
        assertEquals("http://static.mediasite.example/video/2802.html", shadowOf((android.webkit.WebView) activity.findViewById(R.id.video_webview)).getLastLoadedUrl());
        activity.findViewById(R.id.view_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        assertFalse(activity.findViewById(R.id.bottom_menu_layout).isShown());
        assertFalse(activity.commentList.isShown());

        video("2801").addProperty("urlStatus", "5");
        VideoDetailActivity refused = open("2801");
        await(refused::isFinishing);
        assertEquals("视频类型无法播放,请升级版本", lastToast());
    }

    @Test
    public void relatedVideoTapPlaysItHereAndAdOpensItsPage() throws Exception {
        JsonObject ad = video("1004").deepCopy();
        ad.addProperty("channelId", "28");
        ad.getAsJsonObject("nativeAd").addProperty("adPosition", 2);
        server.getData().getAsJsonArray("articles").add(ad);
        final VideoDetailActivity activity = open("2801");
        ListView related = (ListView) activity.findViewById(R.id.lv_aboutlist);
        assertEquals(3, related.getCount());
        related.performItemClick(null, 1, 0);
        assertEquals("http://static.mediasite.example/ad/summer.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        related.performItemClick(null, 2, 0);
        await(() -> "萌宠合集：小猫第一次见到雪".equals(text(activity, R.id.tv_title)));
        assertEquals("2", activity.sourceType);
        assertSame(activity.findViewById(R.id.vps_videoplayer), PlayerRegistry.getCurrentPlayer());
    }

    @Test
    public void collectAndUncollect() throws Exception {
        VideoDetailActivity guest = open("2801");
        guest.findViewById(R.id.iv_collect).performClick();
        assertEquals("操作失败", lastToast());

        ScreenTestSupport.login(server, "10001");
        VideoDetailActivity activity = open("2801");
        activity.findViewById(R.id.iv_collect).performClick();
        assertEquals("收藏成功", lastToast());
        await(() -> server.getData().getAsJsonArray("users").get(0).getAsJsonObject().has("favorites"));
        assertEquals("[\"2801\"]", server.getData().getAsJsonArray("users").get(0).getAsJsonObject().get("favorites").toString());
        activity.findViewById(R.id.iv_collect).performClick();
        assertEquals("取消收藏", lastToast());
        await(() -> server.getData().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("favorites").size() == 0);
    }

    @Test
    public void shareAndCommentAskTheirWay() throws Exception {
        VideoDetailActivity activity = open("2801");
        activity.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        assertEquals("分享失败", lastToast());
        activity.findViewById(R.id.iv_share_pyq).performClick();
        assertEquals("分享失败", lastToast());
        activity.findViewById(R.id.tv_comment).performClick();
        assertEquals(UserManager.LOGIN_ACTIVITY, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchingEarnsTheVideoReadRewardOnce() throws Exception {
        ScreenTestSupport.login(server, "10001");
        video("2802").addProperty("readRewardTime", "1");
        open("2802");
        await(() -> "130".equals(UserManager.getInstance().getUser().getTask().getGold()));
        assertEquals("阅读视频\n +0.05零钱 +10金币", lastToast());
        assertEquals("1.55", UserManager.getInstance().getUser().getTask().getCash());
        assertNull(open("2802").rewardTimer);
    }
}
