/*
 * Shows the comments of one article as a paged pull-to-refresh list built on BaseListActivity; the
 * article id arrives as the "parameter1" extra. loadData posts the article id and page number and
 * hands the reply to CommentListCallback, which fills dataList. showCommentDialog opens
 * CommentManager's dialog with a CommentAddCallback that inserts the posted comment. Both
 * callbacks share insertIndex and pendingNewTitle, and onRefresh resets insertIndex so the next
 * page recomputes it.
 */
package com.app.wantoutiao.view.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.utils.pulltorefresh.PullRefreshView;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.base.BaseListActivity;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.share.CommentManager;
import com.app.wantoutiao.view.comment.adapter.CommentListAdapter;

import java.util.HashMap;
import java.util.Map;

public class ImageDetailCommentActivity extends BaseListActivity<NormalComment> {
    private String articleId;
    private CommentCallback commentListener;
    /**
     * Position in dataList where a newly posted comment goes; 0 means it has not yet been worked
     * out for the current load.
     */
    int insertIndex;
    /**
     * Starts true, so a comment posted before any page sets the flag gets a title row first
     * whenever insertIndex is above 1.
     */
    boolean pendingNewTitle = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        if (intent != null) {
            articleId = intent.getStringExtra("parameter1");
            // finish() does not return, so super.onCreate below still runs when the id is missing.
            if (TextUtils.isEmpty(articleId))
                finish();
        }

        // The same tag is passed to CommentManager in showCommentDialog.
        requestTag = "ImageDetailCommentActivity";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onListReady() {
        setTitle(getResources().getString(R.string.detail_image_comment_title));
        if (bottomBar != null) {
            View view = getLayoutInflater().inflate(R.layout.layout_imagecomment_bottom, null);
            bottomBar.addView(view);
            bottomBar.setOnClickListener(new BottomBarClickListener(this));
        }
    }

    final void showCommentDialog() {
        // One CommentAddCallback is created on first use and reused for every later dialog.
        if (commentListener == null)
            commentListener = new CommentAddCallback(this);
        CommentManager.getInstance().showCommentDialog(currentActivity, requestTag, articleId, null, commentListener);
    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("articleId", articleId);
        parameters.put("page", "" + page);
        // CommentListType supplies the generic type DataBean<CommentList> for parsing. refresh is
        // passed on so the callback knows whether to replace rows.
        addPostRequest("http://service.example/comment/newCmtList", new CommentListType(this).getType(), parameters, new CommentListCallback(this, refresh));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, the boolean "parameter1" extra says the user praised the comment
        // last clicked in the adapter. That comment's count then goes up by one, so "12" becomes
        // "13".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            if (listAdapter == null)
                return;
            NormalComment comment = ((CommentListAdapter) listAdapter).getClickedComment();
            boolean doPraised = data.getBooleanExtra("parameter1", false);

            if (comment != null && doPraised)
                comment.setPraiseNum("" + (NumberUtil.parseInt(comment.getPraiseNum(), 0) + 1));
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullRefreshView<ListView> refreshView) {
        // Setting insertIndex to 0 makes the next CommentListCallback page recompute it and load
        // hot plus normal comments together.
        if (dataList != null) {
            insertIndex = 0;
        }
        super.onRefresh(refreshView);
    }

}
