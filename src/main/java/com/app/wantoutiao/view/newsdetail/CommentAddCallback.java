/*
 * Inserts a comment the user has just posted into the image-comment list of
 * ImageDetailCommentActivity. It uses the insertIndex and pendingNewTitle state that
 * CommentListCallback sets while loading pages. On success it may first add a title row, then
 * places the comment at insertIndex and creates or refreshes the adapter. Start and failure events
 * are ignored.
 */
package com.app.wantoutiao.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.view.comment.adapter.CommentListAdapter;

class CommentAddCallback implements CommentCallback {
    final ImageDetailCommentActivity activity;

    CommentAddCallback(ImageDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void commentStart() {

    }

    @Override
    public void commentSuccess(NormalComment comment) {
        // With no list, no page has been loaded into this activity yet, so the new comment is not
        // shown.
        if (activity.dataList == null)
            return;
        // An empty list gets a title row at index 0 and insertIndex 1, so the first posted comment
        // sits right under that title.
        if (activity.dataList.size() == 0) {
            NormalComment titleRow = new NormalComment();
            titleRow.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_new));
            activity.dataList.add(titleRow);
            activity.insertIndex = 1;
        }
        if (activity.dataList.size() > 0) {
            // This runs when the loaded pages held no normal comments and hot comments pushed
            // insertIndex past 1. A title row is appended once, and the flag is cleared so later
            // posts do not add another.
            if (activity.pendingNewTitle && activity.insertIndex > 1) {
                NormalComment titleRow = new NormalComment();
                titleRow.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_new));
                activity.dataList.add(titleRow);
                activity.pendingNewTitle = false;
            }
        }
        // If insertIndex is larger than the list size, add throws IndexOutOfBoundsException. The
        // exception is caught and the comment is not added, but the adapter is still notified
        // below.
        try {
            activity.dataList.add(activity.insertIndex, comment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On first use the adapter is built over the same dataList, so later in-place changes only
        // need notifyDataSetChanged.
        if (activity.listAdapter == null) {
            activity.listAdapter = new CommentListAdapter(activity.dataList, activity.currentActivity);
            if (activity.refreshListView != null)
                activity.refreshListView.setAdapter(activity.listAdapter);
        } else {
            activity.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void commentFail(VolleyError error) {

    }
}
