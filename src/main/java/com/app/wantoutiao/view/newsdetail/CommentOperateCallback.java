/*
 * CommentCallback for CommentDetailActivity that acts only on success; start and failure are
 * no-ops.
 */
package com.app.wantoutiao.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.callback.CommentCallback;

/**
 * 回复发表成功: 放在回复列表的最前面
 */
class CommentOperateCallback implements CommentCallback {
    final CommentDetailActivity activity;

    CommentOperateCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void commentStart() {
    }

    @Override
    public void commentFail(VolleyError error) {
    }

    @Override
    public void commentSuccess(NormalComment comment) {
        // Index 0 puts the new reply above all loaded replies; listAdapter and dataList must
        // already exist, as CommentDetailCallback.onStart ensures.
        activity.dataList.add(0, comment);
        activity.listAdapter.notifyDataSetChanged();
    }
}
