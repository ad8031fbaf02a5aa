/*
 * Robolectric test of the praise list for one comment, run against a stub server that is started
 * before each test and stopped after it. The test writes a praisedBy array into a comment in the
 * server's data, then opens the screen for that comment. It checks that the rows show user names
 * in the array's order, and that a comment with no praises shows the empty-state text instead.
 */
package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.comment;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentPariseActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    /**
     * Both ids travel as string extras: parameter1 carries the fixed "1001" and parameter2 the
     * comment id. setup() drives the activity through create, start and resume, so the screen has
     * already started its request when this returns.
     */
    private CommentPariseActivity open(String commentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentPariseActivity.class)
                .putExtra("parameter1", "1001").putExtra("parameter2", commentId);
        return Robolectric.buildActivity(CommentPariseActivity.class, intent).setup().get();
    }

    @Test
    public void listsWhoPraisedLatestFirstOrSaysNobodyDid() throws Exception {
        // The array lists user 10002 before user 10001. Row 0 must show the first entry and row 1
        // the second, so the screen keeps the server's order rather than re-sorting.
        JsonArray praisedBy = new JsonArray();
        praisedBy.add("10002");
        praisedBy.add("10001");
        comment(server, "1").add("praisedBy", praisedBy);
        final CommentPariseActivity activity = open("1");
        // The list arrives asynchronously, so the test waits until dataList is assigned before it
        // reads child views.
        await(() -> activity.dataList != null);
        ListView list = activity.refreshListView.getRefreshableView();
        assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.praise_username)).getText().toString());
        assertEquals("小红", ((TextView) list.getChildAt(1).findViewById(R.id.praise_username)).getText().toString());

        // Comment "3" gets no praisedBy array here, so its screen must fall back to the empty text
        // and not show an empty list.
        final CommentPariseActivity nobody = open("3");
        await(() -> nobody.dataList != null);
        assertEquals("还没有人赞过", ((TextView) nobody.findViewById(R.id.empty_text)).getText().toString());
    }
}
