/*
 * Volley callback that fills CommentDetailActivity with one page of a comment's detail. onStart
 * makes sure the list adapter exists, onSuccess binds the comment and replaces or appends its
 * replies, and both failure paths report through showLoadResult. The activity's dataList and
 * listAdapter are shared state that this callback creates once and then changes in place.
 */
package com.app.wantoutiao.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.CommentDetail;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.view.comment.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情的一页: 第一次绑定评论本身(列表头部), 回复放进列表
 */
class CommentDetailCallback extends RequestCallback {
    final CommentDetailActivity activity;
    /**
     * True for the first page or a refresh; the existing replies are cleared before the new ones
     * are added.
     */
    final boolean isRefresh;

    CommentDetailCallback(CommentDetailActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    /**
     * 评论本身是列表的头部, 列表有了 adapter 才显示头部, 所以请求开始时就放上
     */
    @Override
    public void onStart() {
        super.onStart();
        if (activity.listAdapter == null) {
            activity.dataList = new ArrayList<NormalComment>();
            activity.listAdapter = new CommentListAdapter(activity.dataList, activity);
            activity.refreshListView.setAdapter(activity.listAdapter);
        }
    }

    @Override
    public void onSuccess(Object response) {
        DataBean<CommentDetail> bean = (DataBean<CommentDetail>) response;
        // An error response leaves the list untouched and passes 0 for a refresh, 1 for a later
        // page.
        if (!bean.noErrorData()) {
            activity.showLoadResult(isRefresh ? 0 : 1, bean.getNnderstoodMsg());
            return;
        }
        // bindDetail runs on every successful page, not only the first.
        activity.bindDetail(bean.getData());
        List<NormalComment> replies = bean.getData().getReplyList();
        if (isRefresh) {
            activity.dataList.clear();
        }
        if (replies != null) {
            activity.dataList.addAll(replies);
        }
        activity.listAdapter.notifyDataSetChanged();
        // Only a later page that brings no replies counts as the end, and an empty refresh does
        // not; e.g. isRefresh false with an empty or null reply list shows the no-more text.
        boolean noMore = !isRefresh && (replies == null || replies.isEmpty());
        activity.showLoadResult(3, noMore ? AppApplication.getInstance().getString(R.string.nomore_comment) : null);
    }

    @Override
    public void onError(VolleyError error) {
        // The list is kept as it was; only the status row changes, with the same 0 or 1 choice as
        // above.
        activity.showLoadResult(isRefresh ? 0 : 1, AppApplication.getInstance().getString(R.string.neterror_click));
    }
}
