/*
 * Robolectric tests that drive the main screen's news and video tabs against a stub server, which
 * is started before each test and stopped after it. Each test launches the app through AppStart
 * and reaches into the fields of HomeFragment, MainFragment or VideoHomeFragment. It acts on views
 * through the shared helpers click, pull, frames and await. It then checks screen text, view
 * state, the server's stored JSON or the next activity the main activity started. Tests that need
 * a user log in on the server first, and some edit that user's task object before launch so the
 * app reads the edited values. The config qualifiers fix the screen at 480x800dp.
 */
package com.app.wantoutiao.view.main.fragment;

import static com.app.wantoutiao.ScreenTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.guideview.Guide;
import com.app.wantoutiao.AppStart;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.manager.ChannelManager;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.videoplayer.MediaManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.main.activity.HotNews24HoursActivity;
import com.app.wantoutiao.view.main.activity.NewsH5ShareNoCommentActivity;
import com.app.wantoutiao.view.newsdetail.ImageDetailActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailWebActivity;
import com.app.wantoutiao.view.newsdetail.NewsTopicsActivity;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;
import com.app.wantoutiao.view.set.SearchActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.app.wantoutiao.view.user.usertask.TaskActivity;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class NewsAndVideoTabsTest {

    /**
     * Created fresh for every test, so edits to its JSON data never leak into the next test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        // Runs in @After, so the server is stopped even when a test fails.
        stopServer(server);
    }

    /**
     * Assumes the home fragment is the first fragment in the activity's manager; if that order
     * changes, the cast throws ClassCastException.
     */
    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** The channel page the news tab shows */
    private static MainFragment page(MainActivity main) {
        // Reads the pager's current index at call time and picks that entry of home's fragment
        // list, so after a tab change it returns the newly selected channel, not the launch one.
        return (MainFragment) home(main).fragments.get(home(main).viewPager.getCurrentItem());
    }

    /**
     * Returns the live task object inside the server's user record, so properties added here
     * before launch are what the app receives.
     */
    private JsonObject task(String uid) {
        return user(server, uid).getAsJsonObject("task");
    }

    @Test
    public void listShowsHeadersAndAdsRefreshesAndLoadsMore() throws Exception {
        MainActivity main = AppStart.launch();
        MainFragment page = page(main);
        ListView list = page.refreshView.getRefreshableView();
        String screen = AppStart.screenText(main);
        // The channel page shows the topic header and the activity entry above the articles.
        assertTrue(screen, screen.contains("高考专题") && screen.contains("夏日活动"));
        assertEquals("国内首条跨海高铁进入联调联试阶段", ((TextView) list.findViewById(R.id.banner_title)).getText());
        // Index 3 is the ad row, the fourth item in the click order of the next test, and its
        // article type is "9".
        assertEquals("9", page.newsList.get(3).getArticleType());

        // Pulling runs a refresh, and the notice text reports how many new items the stub
        // returned, five here.
        pull(page.refreshView);
        await(() -> page.noticeView.getVisibility() == View.VISIBLE);
        assertEquals("推荐引擎有5条新数据", page.noticeView.getText().toString());
        // The size is taken after the pull, so the next wait measures only what the marker click
        // adds.
        int size = page.newsList.size();
        // the marker row after the new articles refreshes rather than opening anything
        list.performItemClick(null, list.getHeaderViewsCount() + page.insertPosition, 0);
        // The marker click runs another refresh, which adds exactly five more items to the size
        // taken above; no activity may be started by it.
        await(() -> page.newsList.size() == size + 5);
        assertNull(next(main));

        // Calls the load-more hook directly instead of scrolling to the last row, then waits for
        // the refresh flag to clear.
        page.refreshView.onLastItemVisible();
        await(() -> !page.refreshView.isRefreshing());
        // The stub has no further page, so the notice switches to the no-more-data string.
        assertEquals(main.getString(R.string.pullup_nomore_data), page.noticeView.getText().toString());
    }

    @Test
    public void rowsAndColumnsOpenTheScreenOfTheirType() throws Exception {
        // Expected targets in click order: the seven list rows first, then the two children of the
        // column row.
        Class<?>[] screens = {NewsDetailActivity.class, ImageDetailActivity.class, VideoDetailActivity.class,
                WebActivity.class, NewsTopicsActivity.class, NewsDetailWebActivity.class,
                NewsH5ShareNoCommentActivity.class, NewsTopicsActivity.class, WebActivity.class};
        MainActivity main = AppStart.launch();
        MainFragment page = page(main);
        ListView list = page.refreshView.getRefreshableView();
        // Builds a fresh view for adapter position 1, the row holding the columns, and clicking
        // its children runs that view's own listeners.
        ViewGroup columns = (ViewGroup) list.getAdapter().getView(1, null, list);
        // For i below 7 the list row at header count plus i is clicked; i = 7 and i = 8 click
        // column children 0 and 1.
        for (int i = 0; i < screens.length; i++) {
            if (i < 7) { // the articles 1 2 12, the ad, 10 17 29
                list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
            } else { // the columns: a topic, a web page
                click(columns.getChildAt(i - 7));
            }
            // Checked right after each click, so every started intent is matched to the row that
            // caused it.
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void channelTabsAndSwipesWrapAround() throws Exception {
        MainActivity main = AppStart.launch();
        HomeFragment home = home(main);
        // Tab 1 lands on pager item 2, so tab i maps to pager item i + 1 and item 0 is the extra
        // page before the first channel.
        click(home.tabContainer.getChildAt(1));
        // Renders frames for 1000 ms so the pager's scroll settles before its item is read.
        frames(main.getWindow().getDecorView(), 1000);
        assertEquals(2, home.viewPager.getCurrentItem());
        assertTrue(AppStart.screenText(main).contains("2018高考各省录取分数线陆续公布"));

        // Item 0 wraps to the last channel: with three channels the pager jumps to item 3 and tab
        // 2 becomes selected.
        home.viewPager.setCurrentItem(0); // past the first channel
        frames(main.getWindow().getDecorView(), 1000);
        assertEquals(3, home.viewPager.getCurrentItem());
        assertTrue(home.tabContainer.getChildAt(2).isSelected());
    }

    @Test
    public void redPacketFollowsSignInAndCoinBubbleAndSearchOpen() throws Exception {
        login(server, "10001");
        // Set before launch so the coin count on the home screen comes from this value.
        task("10001").addProperty("remainReadNum", "49");
        PrefsManager.getInstance().putString("blacklist_uids", "10002");
        MainActivity main = AppStart.launch();
        HomeFragment home = home(main);
        ImageView hongbao = home.rootView.findViewById(R.id.iv_hongbao);
        // The red packet icon appears only after the asynchronous task data arrives, so the test
        // waits for it.
        await(() -> hongbao.getVisibility() == View.VISIBLE);
        assertEquals(2, hongbao.getDrawable().getLevel());
        // The coin text shows the 49 that was set on the task object above.
        assertEquals("49", home.coinNumText.getText().toString());
        click(hongbao);
        Intent task = next(main);
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("is_sigin", task.getStringExtra("is_sigin"));

        // The coin view opens a popup, and its text is read from the latest popup window the
        // shadow application recorded.
        click(home.jinbiView);
        TextView bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.text);
        assertTrue(bubble.getText().toString(), bubble.getText().toString().contains("49"));
        click(home.rootView.findViewById(R.id.iv_main_task));
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());

        // After logout the same red packet icon leads to the login screen instead of the task
        // screen.
        UserManager.getInstance().logout();
        click(hongbao);
        assertEquals(PhoneLoginNewActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * User 10002 has a chest due at launch, so a dialog appears without any tap; clicking its
     * image opens the chest.
     */
    @Test
    public void dueChestOpensForGoldThenCountsDown() throws Exception {
        login(server, "10002");
        HomeFragment home = home(AppStart.launch());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.img));
        await(() -> home.chestDialog != null);
        String reward = shownText(home.chestDialog.getWindow().getDecorView());
        // The reward dialog shows the gold gained and the share prompt, and the server's stored
        // gold becomes 880.
        assertTrue(reward, reward.contains("+20") && reward.contains("分享给好友，一起开宝箱"));
        assertEquals(View.VISIBLE, home.chestDialog.findViewById(R.id.share_wx).getVisibility());
        assertEquals("880", task("10002").get("gold").getAsString());
        // The second button closes the reward dialog.
        click(home.chestDialog.findViewById(R.id.chest_btn2));
        assertFalse(home.chestDialog.isShowing());

        // Once opened, the chest is counted down, and the text starts at 59 minutes.
        await(() -> home.chestText.getText().toString().startsWith("59:"));
        assertEquals(View.VISIBLE, home.chestText.getVisibility());
        // Tapping the countdown while the chest is not due shows a dialog about the timed chest
        // reward.
        click(home.chestText);
        assertTrue(dialogText().contains("时段宝箱奖励"));
    }

    @Test
    public void networkErrorIsNotAnOpenChest() throws Exception {
        // Every chest request fails with an IOException, so the app must show the network error
        // toast and no chest dialog.
        server.handle("/taskcenter/treasureBox", req -> {
            throw new IOException("no network");
        });
        login(server, "10002");
        AppStart.launch();
        await(() -> "网络错误".equals(lastToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chestGuideIsShownOnce() throws Exception {
        login(server, "10002");
        ViewGroup decor = (ViewGroup) AppStart.launch().getWindow().getDecorView();
        // Lets 500 ms of main-looper time pass so the delayed guide is added as the top child of
        // the decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof Guide);
        // An ACTION_UP touch dismisses the guide and stores the main_show flag; a second launch
        // reads the flag and shows no guide.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        frames(decor, 1000);
        assertNull(guide.getParent());
        assertTrue(PrefsManager.getInstance().getBoolean("main_show", false));

        decor = (ViewGroup) AppStart.launch().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof Guide);
    }

    @Test
    public void videoTabShowsTheColumnBarOnceItHasTwoChannels() throws Exception {
        MainActivity main = AppStart.launch();
        // Saves only the server's third channel after launch, so the video tab, created on the
        // next click, reads a one-channel list and hides the column bar.
        ChannelManager.getInstance().saveChannels(Collections.singletonList(
                new Gson().fromJson(server.getData().getAsJsonArray("channels").get(2), ChannelItem.class)));
        click(main.findViewById(R.id.main_video_btn));
        VideoHomeFragment video = (VideoHomeFragment) main.getSupportFragmentManager().getFragments().get(1);
        View bar = video.getView().findViewById(R.id.rl_column);
        assertEquals(View.GONE, bar.getVisibility());

        // Clearing the saved channels makes reloadAll fall back to the server's three, which shows
        // the bar and three tabs and hides the head text.
        ChannelManager.getInstance().clear(); // the server's three channels again
        video.reloadAll();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, video.getView().findViewById(R.id.videoheadtext).getVisibility());
        assertEquals(3, video.tabContainer.getChildCount());
    }

    @Test
    public void videoRowsPlayAndReTapRefreshesAndHeadlinesOpen() throws Exception {
        // Registers the video URL with the shadow media player so it can be prepared and played;
        // 60000 is its duration in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://static.mediasite.example/video/2801.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = AppStart.launch();
        click(main.findViewById(R.id.main_video_btn));
        VideoHomeFragment video = (VideoHomeFragment) main.getSupportFragmentManager().getFragments().get(1);
        click(video.tabContainer.getChildAt(2));
        frames(main.getWindow().getDecorView(), 1000);
        MainFragment page = (MainFragment) video.fragments.get(video.viewPager.getCurrentItem());
        await(() -> AppStart.screenText(main).contains("大厨教你在家做正宗红烧肉"));
        // Starts playback from the first visible row of the selected video channel.
        click(page.refreshView.getRefreshableView().getChildAt(0).findViewById(R.id.video_start));
        MediaPlayer player = MediaManager.getInstance().mediaPlayer;
        assertTrue(player.isPlaying());

        // Tapping the video tab button again stops playback and refreshes the current page, which
        // reports two new items.
        click(main.findViewById(R.id.main_video_btn));
        assertFalse(player.isPlaying());
        await(() -> "推荐引擎有2条新数据".equals(page.noticeView.getText().toString()));

        click(video.getView().findViewById(R.id.icon_left));
        assertEquals(HotNews24HoursActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
