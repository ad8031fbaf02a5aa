/*
 * Robolectric tests of the message center, with user 10001 logged in on a fresh stub server;
 * notices and announcements each load in their own SystemMsgFragment. open() builds the activity
 * and waits until both lists exist and neither is loading. The helpers read titles, the empty
 * state and the footer through the adapter rather than the laid-out rows. addNotices appends
 * notices to the server data before open(), which sets up paging: the user already has two
 * notices, pages hold ten, so eleven extra give pages of 10 and then 13.
 */
package com.app.wantoutiao.view.main.msgcenter;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.view.main.msgcenter.fragment.SystemMsgFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserMsgActivityTest {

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

    private static List<String> shownTitles(SystemMsgFragment fragment) {
        List<String> titles = new ArrayList<>();
        ListView list = fragment.listView;
        // Counts adapter rows minus footers and builds each row fresh with getView, so rows that
        // have scrolled off screen are still read; an adapter that is not set yet gives an empty
        // list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.msg_title)).getText().toString());
        }
        return titles;
    }

    private static String shownState(SystemMsgFragment fragment) {
        View empty = fragment.loadView.findViewById(R.id.empty);
        // Returns the empty-state text only when both the load view and its empty child are
        // visible, so comparing against the text also checks that the empty state is showing.
        return fragment.loadView.getVisibility() == View.VISIBLE && empty.getVisibility() == View.VISIBLE
                ? ((TextView) fragment.loadView.findViewById(R.id.empty_text)).getText().toString() : null;
    }

    private UserMsgActivity open() throws Exception {
        final UserMsgActivity activity = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
        // Both fragments load at the same time, so both lists and both loading flags are checked.
        await(() -> activity.noticeFragment.listView != null && activity.announcementFragment.listView != null
                && !activity.noticeFragment.isLoading && !activity.announcementFragment.isLoading);
        return activity;
    }

    @Test
    public void tabsShowTheUsersNoticesTheAnnouncementsAndTheirBadge() throws Exception {
        UserMsgActivity activity = open();

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.navTab);
        assertEquals("通知", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("公告", ((TextView) tabs.getChildAt(1)).getText());
        // The badge shows "1" while the notices tab is selected and hides once the announcements
        // tab is clicked.
        assertEquals("1", activity.badgeView.getText().toString());
        assertEquals(View.VISIBLE, activity.badgeView.getVisibility());
        assertEquals("[签到提醒, 奖励到账]", shownTitles(activity.noticeFragment).toString());

        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(View.GONE, activity.badgeView.getVisibility());
        assertEquals("[版本更新公告]", shownTitles(activity.announcementFragment).toString());
    }

    private void addNotices(int count) {
        JsonArray messages = server.getData().getAsJsonArray("messages");
        // Titles run from 通知1 to 通知count in order, all type "1" for this user, so the last one
        // added ends up last in the notice list.
        for (int i = 1; i <= count; i++) {
            JsonObject msg = new JsonObject();
            msg.addProperty("uid", "10001");
            msg.addProperty("type", "1");
            msg.addProperty("title", "通知" + i);
            messages.add(msg);
        }
    }

    /** Scrolls to the list's end and stops there. */
    private static void scrollToEnd(SystemMsgFragment notices) throws Exception {
        // Selects the last index, waits until it is really visible, then reports the idle scroll
        // state (0) so the fragment runs its end-of-list check.
        notices.listView.setSelection(notices.listView.getCount() - 1);
        await(() -> notices.listView.getLastVisiblePosition() == notices.listView.getCount() - 1);
        notices.onScrollStateChanged(notices.listView, 0);
    }

    /** The text at the list's end, below the rows. */
    private static String footerText(SystemMsgFragment notices) {
        ListView list = notices.listView;
        // Footers come after the rows, so the footer is the adapter's last position.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) footer.findViewById(R.id.load_more_text)).getText().toString();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        addNotices(11);
        UserMsgActivity activity = open();
        SystemMsgFragment notices = activity.noticeFragment;
        assertEquals(10, shownTitles(notices).size());

        scrollToEnd(notices);
        await(() -> shownTitles(notices).size() == 13);
        // Two existing notices plus eleven added make 13, and index 12 holds the last one added.
        assertEquals("通知11", shownTitles(notices).get(12));
    }

    @Test
    public void scrollingPastTheLastPageSaysThereIsNoMore() throws Exception {
        addNotices(8);
        SystemMsgFragment notices = open().noticeFragment;

        scrollToEnd(notices);
        String loading = notices.getString(R.string.load_loading);
        // Waits until the footer no longer shows the loading text, meaning the request for the
        // next page has finished.
        await(() -> !loading.equals(footerText(notices)));
        // Two plus eight make exactly one page of ten, so the next page is empty, the count stays
        // at 10 and the footer reports there is no more.
        assertEquals(10, shownTitles(notices).size());
        assertEquals("没有更多数据了", footerText(notices));
    }

    @Test
    public void aRecreatedListShowsTheFirstPageAndPagesOn() throws Exception {
        addNotices(11);
        UserMsgActivity activity = open();
        SystemMsgFragment notices = activity.noticeFragment;
        scrollToEnd(notices);
        await(() -> shownTitles(notices).size() == 13);

        // as a pager does with a page it keeps: the view goes, the fragment stays
        activity.getSupportFragmentManager().beginTransaction().detach(notices).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(notices).commitNow();
        await(() -> !notices.isLoading);
        assertEquals(10, shownTitles(notices).size());
        assertEquals("签到提醒", shownTitles(notices).get(0));
        // The rebuilt list starts again from the first page and has exactly one footer, and paging
        // still works afterwards.
        assertEquals(1, notices.listView.getFooterViewsCount());
        scrollToEnd(notices);
        await(() -> shownTitles(notices).size() == 13);
    }

    @Test
    public void clearEmptiesBothTabsAndTheServer() throws Exception {
        UserMsgActivity activity = open();

        activity.findViewById(R.id.page_head_function_text).performClick();
        await(() -> "清空成功".equals(lastToast()));
        assertEquals("暂无系统消息", shownState(activity.noticeFragment));
        assertEquals("暂无系统消息", shownState(activity.announcementFragment));
        JsonArray left = server.getData().getAsJsonArray("messages");
        // Clearing removes all of this user's messages; only the other user's message is left on
        // the server.
        assertEquals(1, left.size());
        assertEquals("10002", left.get(0).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void clearWithNothingToClearFails() throws Exception {
        // With no messages at all, the server reports failure for the clear, and both tabs keep
        // their empty state.
        server.getData().add("messages", new JsonArray());
        UserMsgActivity activity = open();
        assertEquals("暂无系统消息", shownState(activity.noticeFragment));

        activity.findViewById(R.id.page_head_function_text).performClick();
        await(() -> "操作失败".equals(lastToast()));
        assertEquals("暂无系统消息", shownState(activity.announcementFragment));
    }
}
