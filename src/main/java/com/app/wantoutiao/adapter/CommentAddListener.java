/*
 * Takes the result of posting a comment. When the post succeeds with a non-null comment, it
 * inserts that comment at the top of the given CommentListAdapter's items and redraws the list.
 * The start and failure callbacks do nothing.
 */
package com.app.wantoutiao.adapter;

import com.android.volley.VolleyError;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.view.comment.adapter.CommentListAdapter;

class CommentAddListener implements CommentCallback {

    final CommentListAdapter adapter;

    CommentAddListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void commentStart() {
    }

    @Override
    public void commentFail(VolleyError e) {

    }

    @Override
    public void commentSuccess(NormalComment bean) {
        if (bean != null) {
            adapter.items.add(0, bean);//向集合的第一个加如该条评论
            adapter.notifyDataSetChanged();//刷新评论列表
        }
    }
}
