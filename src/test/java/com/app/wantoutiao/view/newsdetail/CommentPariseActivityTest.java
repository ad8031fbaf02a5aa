package com.app.wantoutiao.view.newsdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentPariseActivityTest extends ServerTestBase {

    private CommentPariseActivity open(String commentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentPariseActivity.class)
                .putExtra("parameter1", "1001").putExtra("parameter2", commentId);
        return Robolectric.buildActivity(CommentPariseActivity.class, intent).setup().get();
    }

    @Test
    public void listsWhoPraisedLatestFirst() throws Exception {
        JsonArray praisedBy = new JsonArray();
        praisedBy.add("10002");
        praisedBy.add("10001");
        comment("1").add("praisedBy", praisedBy);
        final CommentPariseActivity activity = open("1");
        await(() -> activity.dataList != null);
        ListView list = activity.refreshListView.getRefreshableView();
        assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.praise_username)).getText().toString());
        assertEquals("小红", ((TextView) list.getChildAt(1).findViewById(R.id.praise_username)).getText().toString());
    }

    @Test
    public void commentNobodyPraisedSaysSo() throws Exception {
        final CommentPariseActivity activity = open("3");
        await(() -> activity.dataList != null);
        assertEquals("还没有人赞过", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    }
}
