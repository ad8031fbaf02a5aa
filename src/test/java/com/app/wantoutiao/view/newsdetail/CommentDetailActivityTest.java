/*
 * Robolectric tests of the comment detail screen, opened with parameter1 "1001" and parameter2
 * "1"; the checks tie these to article 1001, which the screen opens, and server comment "1", whose
 * praise they track. Each test starts a fresh stub server and logs in user 10001. Praising updates
 * the count on screen, the server's stored praise and the activity's result. The PraiseCache set
 * also shapes what the screen shows, so tearDown empties it.
 */
package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.comment;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.adapter.PraiseCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
        // The praised-id set is reached through a static call and is not reset with the server, so
        // an id added in one test would otherwise carry into the next.
        PraiseCache.getPraisedIds().clear();
    }

    private CommentDetailActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("parameter1", "1001").putExtra("parameter2", "1");
        final CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously; the screen is not ready until commentDetail is set.
        await(() -> activity.commentDetail != null);
        return activity;
    }

    private static String text(CommentDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void praiseCountsOnceAndIsReportedBack() throws Exception {
        ScreenTestSupport.login(server, "10001");
        CommentDetailActivity activity = open();
        assertEquals("高铁开通后回老家只要半个小时了，太方便了！", text(activity, R.id.comment_message));
        assertEquals("[推荐]国内首条跨海高铁进入联调联试阶段", text(activity, R.id.comment_news_title));
        assertEquals("86", text(activity, R.id.comment_zan));

        activity.findViewById(R.id.comment_zan).performClick();
        // The count rises at once on screen, and then the server's stored count reaches 87 as
        // well.
        assertEquals("87", text(activity, R.id.comment_zan));
        await(() -> "87".equals(comment(server, "1").get("praiseNum").getAsString()));
        // The result intent's parameter1 flag tells the caller that this comment's praise changed.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("parameter1", false));

        // A second praise only shows a toast; neither the count nor the server's praisedBy list
        // changes.
        activity.findViewById(R.id.comment_zan).performClick();
        assertEquals("您已经赞过", lastToast());
        assertEquals("87", text(activity, R.id.comment_zan));
        assertEquals("[\"10001\"]", comment(server, "1").get("praisedBy").toString());
    }

    @Test
    public void replyGoesOnTopOfTheRepliesAndTheArticleOpens() throws Exception {
        ScreenTestSupport.login(server, "10001");
        final CommentDetailActivity activity = open();
        activity.findViewById(R.id.fl_common_bottom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.comment_input);
        // The reply dialog's hint names the author of the comment being replied to.
        assertEquals("回复小红:", input.getHint().toString());
        input.setText("说得对");
        dialog.findViewById(R.id.comment_send).performClick();
        // The replies list starts empty here, so the new reply becomes its only and first item.
        await(() -> activity.dataList.size() == 1);
        assertEquals("说得对", activity.dataList.get(0).getContent());
        // The server stores the reply as comment "6", with comment "1" as its parent.
        assertEquals("1", comment(server, "6").get("parentCmtId").getAsString());

        activity.findViewById(R.id.comment_news_layout).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.wantoutiao.view.newsdetail.NewsDetailActivity", article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("parameter1"));
    }

    @Test
    public void cachedPraiseOfAnUnpraisedCommentShowsTheUser() throws Exception {
        ScreenTestSupport.login(server, "10001");
        // Marks comment 1 as praised in the cache only, while the server has no praise from this
        // user; the screen still shows it as praised and adds one entry to the praise list.
        PraiseCache.getPraisedIds().add("1");
        CommentDetailActivity activity = open();
        assertTrue(activity.findViewById(R.id.comment_zan).isSelected());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.comment_zan_list)).getChildCount());
    }
}
