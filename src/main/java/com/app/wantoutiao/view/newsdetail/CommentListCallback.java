/*
 * Handles one page of the image-comment list for ImageDetailCommentActivity. It reports loading
 * state, removes comments whose authors BlacklistManager says to hide, then fills or extends the
 * activity's dataList and adapter. On the first page after creation or a refresh it also works out
 * insertIndex and the adapter's hotCount. It sets pendingNewTitle from any page that has a normal
 * list; CommentAddCallback reads both values when placing a newly posted comment.
 */
package com.app.wantoutiao.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.CommentList;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.share.BlacklistManager;
import com.app.wantoutiao.view.comment.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

class CommentListCallback extends RequestCallback {
    final ImageDetailCommentActivity activity;
    /**
     * True when the request came from a refresh, so the page's rows replace the list instead of
     * being appended.
     */
    final boolean isRefresh;

    CommentListCallback(ImageDetailCommentActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoadResult(2, null);
    }

    @Override
    public void onSuccess(Object response) {
        // The cast relies on loadData having parsed the reply with CommentListType, that is, as
        // DataBean<CommentList>.
        handleCommentList((DataBean<CommentList>) response);
    }

    @Override
    public void onError(VolleyError error) {
        activity.showLoadResult(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }

    public void handleCommentList(DataBean<CommentList> response) {

        // A server-side error shows the message carried in the response rather than the
        // network-error text.
        if (!response.noError()) {
            activity.showLoadResult(1, response.getMsg());
            return;
        }

        CommentList list = response.getData();

        if (list == null) {
            activity.showLoadResult(0, AppApplication.getInstance().getString(R.string.neterror_click));
            return;
        }

        // Drops comments from users that BlacklistManager says to hide. i-- checks again the item
        // that moved into slot i: removing index 2 shifts old index 3 into 2.
        if (list.getHotCmtList() != null && list.getHotCmtList().size() > 0) {
            for (int i = 0; i < list.getHotCmtList().size(); i++) {
                if (BlacklistManager.getInstance().shouldHide(list.getHotCmtList().get(i).getUid())) {//1、遍历评论数据，查看是否有不显示的数据
                    list.getHotCmtList().remove(list.getHotCmtList().get(i));
                    i--;
                }
            }
        }
        if (list.getNormalCmtList() != null && list.getNormalCmtList().size() > 0) {
            for (int i = 0; i < list.getNormalCmtList().size(); i++) {
                if (BlacklistManager.getInstance().shouldHide(list.getNormalCmtList().get(i).getUid())) {//1、遍历评论数据，查看是否有不显示的数据
                    list.getNormalCmtList().remove(list.getNormalCmtList().get(i));
                    i--;
                }
            }
        }
        // After filtering, a page with no hot and no normal comments never changes existing rows.
        // A refresh only makes sure the list and adapter exist, and shows the no-comment status if
        // the list is empty. Any page that arrives with rows already loaded shows the
        // no-more-comments text.
        if ((list.getHotCmtList() == null || list.getHotCmtList().size() == 0) && (list.getNormalCmtList() == null || list.getNormalCmtList().size() == 0)) {//如果过滤后都没有数据，则显示无评论
            if (isRefresh) {

                if (activity.dataList == null)
                    activity.dataList = new ArrayList<NormalComment>();

                if (activity.listAdapter == null) {
                    activity.listAdapter = new CommentListAdapter(activity.dataList, activity.currentActivity);
                    activity.refreshListView.setAdapter(activity.listAdapter);
                } else {
                    activity.listAdapter.notifyDataSetChanged();
                }
                if (activity.dataList.size() == 0) {
                    activity.showStatus(4, R.drawable.empty_icon_comment, activity.getResources().getString(R.string.no_comment));
                }
            }

            if (activity.dataList != null && activity.dataList.size() > 0)
                activity.showLoadResult(3, activity.getResources().getString(R.string.nomore_comment));

            return;
        }

        // A page with comments can arrive before any list or adapter exists, so both are created
        // here before rows are added.
        if (activity.dataList == null)
            activity.dataList = new ArrayList<NormalComment>();

        if (activity.listAdapter == null) {
            activity.listAdapter = new CommentListAdapter(activity.dataList, activity.currentActivity);
            activity.refreshListView.setAdapter(activity.listAdapter);
        }

        List<NormalComment> commentList = null;

        // insertIndex is 0 until the first non-empty page after creation, or after onRefresh
        // resets it. With 3 hot comments it becomes 5 and hotCount becomes 3; with none it becomes
        // 1. That page adds getAllCommentList, while later pages add only getNormalCmtList.
        if (activity.insertIndex == 0) {
            if (list.getHotCmtList() != null && list.getHotCmtList().size() > 0) {
                activity.insertIndex = list.getHotCmtList().size() + 2;
                ((CommentListAdapter) activity.listAdapter).hotCount = list.getHotCmtList().size();
            } else
                activity.insertIndex = 1;

            commentList = list.getAllCommentList();
        } else {
            commentList = list.getNormalCmtList();
        }

        // An empty normal list sets pendingNewTitle and a non-empty one clears it; a null list
        // leaves the flag unchanged.
        if (list.getNormalCmtList() != null) {
            if (list.getNormalCmtList().size() <= 0)
                activity.pendingNewTitle = true;
            else
                activity.pendingNewTitle = false;
        }

        // The clear happens only here, after the empty-page branch has returned, so a refresh that
        // brings no comments keeps the old rows on screen.
        if (isRefresh)
            activity.dataList.clear();

        if (commentList != null)
            activity.dataList.addAll(commentList);

        if (activity.listAdapter == null) {
            activity.listAdapter = new CommentListAdapter(activity.dataList, activity.currentActivity);
            activity.refreshListView.setAdapter(activity.listAdapter);
        } else {
            activity.listAdapter.notifyDataSetChanged();
        }
        activity.showLoadResult(3, null);
    }
}
