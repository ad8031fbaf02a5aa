/*
 * Robolectric test of the comment list for article 1001, run against a stub server. The screen's
 * dataList mixes section-title rows and comment rows. rows() flattens that list into titles or
 * comment ids so the whole order can be checked as a single string. openEditor opens the bottom
 * editor, types and sends. The tests cover posting a comment, refusing a blank one, the praise
 * result returned from comment detail, and closing when no article id is given.
 */
package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.comment;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.bean.comment.NormalComment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailCommentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    private ImageDetailCommentActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailCommentActivity.class).putExtra("parameter1", "1001");
        final ImageDetailCommentActivity activity = Robolectric.buildActivity(ImageDetailCommentActivity.class, intent).setup().get();
        // A list that is assigned but empty is not yet loaded, so the wait needs both conditions.
        await(() -> activity.dataList != null && !activity.dataList.isEmpty());
        return activity;
    }

    private static List<String> rows(ImageDetailCommentActivity activity) {
        List<String> rows = new ArrayList<>();
        for (NormalComment comment : activity.dataList) {
            // Section rows carry a commentTitle; comment rows have none and show their id instead,
            // which gives a list like "热门评论, 1, 2".
            rows.add(comment.getCommentTitle() != null ? comment.getCommentTitle() : comment.getId());
        }
        return rows;
    }

    /**
     * The bottom bar opens the editor dialog. The text is typed and sent at once, and the dialog
     * is returned so the test can check whether it closed.
     */
    private static Dialog openEditor(Activity activity, String text) {
        activity.findViewById(R.id.fl_common_bottom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText(text);
        dialog.findViewById(R.id.comment_send).performClick();
        return dialog;
    }

    @Test
    public void hotAndNewCommentsThenAPostedCommentGoesFirstUnderNew() throws Exception {
        ScreenTestSupport.login(server, "10001");
        ImageDetailCommentActivity activity = open();
        // Comments 1 and 2 appear under the hot section. The new section lists 5, 4, 3, newest id
        // first.
        assertEquals("[热门评论, 1, 2, 最新评论, 5, 4, 3]", rows(activity).toString());
        ListView list = activity.refreshListView.getRefreshableView();
        // Child 0 is the hot-section title, so child 1 is comment 1.
        assertEquals("高铁开通后回老家只要半个小时了，太方便了！",
                ((TextView) list.getChildAt(1).findViewById(R.id.comment_message)).getText().toString());

        // The text is sent with spaces around it and stored trimmed. It goes in at index 4, right
        // under the new-section title, taking the list from 7 rows to 8. The server saves it as
        // comment 6 with the user's uid and the article id.
        Dialog dialog = openEditor(activity, " 希望票价实惠 ");
        await(() -> activity.dataList.size() == 8);
        assertEquals("希望票价实惠", activity.dataList.get(4).getContent());
        assertEquals("6", rows(activity).get(4));
        assertEquals("10001", comment(server, "6").get("uid").getAsString());
        assertEquals("1001", comment(server, "6").get("articleId").getAsString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        ScreenTestSupport.login(server, "10001");
        ImageDetailCommentActivity activity = open();
        // Text made only of spaces counts as empty: a toast appears, the editor stays open and the
        // server still holds 5 comments.
        Dialog dialog = openEditor(activity, "   ");
        assertEquals("评论内容不能为空", lastToast());
        assertTrue(dialog.isShowing());
        assertEquals(5, server.getData().getAsJsonArray("comments").size());
    }

    @Test
    public void praiseInTheOpenedCommentDetailRaisesItsCount() throws Exception {
        ImageDetailCommentActivity activity = open();
        ListView list = activity.refreshListView.getRefreshableView();
        // Tapping comment 1 starts the detail screen for a result, passing article 1001 and
        // comment 1.
        list.getChildAt(1).performClick();

        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.app.wantoutiao.view.newsdetail.CommentDetailActivity", detail.intent.getComponent().getClassName());
        assertEquals("1001", detail.intent.getStringExtra("parameter1"));
        assertEquals("1", detail.intent.getStringExtra("parameter2"));
        // A RESULT_OK answer whose parameter1 is true tells the list that the comment was praised,
        // so its count shows 87.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("parameter1", true));
        await(() -> true);
        assertEquals("87", ((TextView) list.getChildAt(1).findViewById(R.id.comment_zan)).getText().toString());
    }

    @Test
    public void missingArticleIdClosesTheScreen() {
        // With no parameter1 there is no article to load, so the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(ImageDetailCommentActivity.class).setup().get().isFinishing());
    }
}
