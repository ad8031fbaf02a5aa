/*
 * Covers two flows against a local server: editing channels in ChannelActivity with the result fed
 * back to MainActivity, and the 24-hour headlines list in HotNews24HoursActivity. The channel test
 * starts the editor with the exact intent MainActivity started. It then hands the editor's result
 * intent back through receiveResult, so the main screen handles it as a real return. The headlines
 * test begins with its endpoint throwing, then reinstalls the normal endpoints before pressing
 * retry.
 */
package com.app.wantoutiao.view.main.activity;

import static com.app.wantoutiao.ScreenTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.app.wantoutiao.AppStart;
import com.app.wantoutiao.R;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import stubs.server.MainEndpoints;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ChannelAndHeadlinesActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /** Taps the channel and lets it fly to the other grid */
    private static void tap(GridView grid, int position) {
        // Passes the child view at the same position as the clicked view. frames then advances 500
        // ms so the fly animation ends before the adapters are read.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        frames(grid.getRootView(), 500);
    }

    @Test
    public void movedChannelsAreSavedAndNewsTabRebuilt() throws Exception {
        MainActivity main = AppStart.launch();
        // Kept so the test can later prove that the rebuilt news tab replaced this fragment.
        Fragment oldNews = main.getSupportFragmentManager().getFragments().get(0);
        main.findViewById(R.id.ll_more_columns).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class, edit.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Removes user positions 1 and then 2. After the first removal, position 2 holds what was
        // position 3, and the channel removed last lands first in the other grid.
        tap(editor.userGrid, 1); // the first two stay
        tap(editor.userGrid, 2);
        assertEquals("视频", editor.otherAdapter.getItem(0).getName());
        tap(editor.otherGrid, 0);
        assertEquals("视频", editor.userAdapter.getItem(2).getName());
        tap(editor.userGrid, 2);
        assertEquals(2, editor.userAdapter.getCount());
        // The channel that moved back must be visible again after its animation and not left
        // hidden.
        assertEquals(View.VISIBLE, editor.otherGrid.getChildAt(0).getVisibility());

        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivers the editor's result to MainActivity as a return from startActivityForResult
        // with the original intent.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        frames(main.getWindow().getDecorView(), 1000);
        // The rebuilt channel bar holds exactly the two channels that were kept.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.mRadioGroup_content)).getChildCount());
        assertTrue(AppStart.screenText(main).contains("国内首条跨海高铁进入联调联试阶段"));
        assertFalse(oldNews.isAdded());
    }

    @Test
    public void headlinesRetryStickyTitleRefreshAndOpen() throws Exception {
        server.handle("/news/importantNews", req -> {
            // Throwing from the handler makes the request fail, so the error page with its retry
            // appears.
            throw new IOException("no network");
        });
        HotNews24HoursActivity hot = Robolectric.buildActivity(HotNews24HoursActivity.class).setup().visible().get();
        View retry = hot.findViewById(R.id.error_page);
        await(() -> retry.isShown());
        // Restores the normal handlers so that the retry succeeds.
        MainEndpoints.install(server);
        click(retry);
        await(() -> hot.adapter != null);
        String screen = shownText(hot.getWindow().getDecorView());
        assertTrue(screen, screen.contains("24小时要闻 · 共10条") && screen.contains("大厨教你在家做正宗红烧肉"));

        // Raising article 2003's click count in the live server data must put it first after the
        // pull refresh.
        StubServer.find(server.getData().getAsJsonArray("articles"), "articleId", "2003").addProperty("clickNum", "99999");
        pull(hot.listView);
        await(() -> "2003".equals(hot.newsList.get(0).getArticleId()));
        ListView list = hot.listView.getRefreshableView();
        // Scrolling to row 3 moves the list's own title out of view, which must reveal the sticky
        // header with the same title.
        list.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hot.stickHeader.getVisibility());
        assertEquals("24小时要闻 · 共10条", hot.titleView.getText().toString());
        // Clicking position 1 must open the detail screen with parameter2 set to 9.
        list.performItemClick(null, 1, 0);
        Intent opened = next(hot);
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9", opened.getStringExtra("parameter2"));
    }
}
