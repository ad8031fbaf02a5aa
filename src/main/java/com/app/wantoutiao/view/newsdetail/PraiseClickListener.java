/*
 * Click listener that opens CommentPariseActivity, passing the article id as parameter1 and the
 * comment's own id as parameter2.
 */
package com.app.wantoutiao.view.newsdetail;

import android.content.Intent;
import android.view.View;

/**
 * 点赞过的人的头像: 打开赞过的人的列表
 */
class PraiseClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    PraiseClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CommentPariseActivity.class);
        // activity.commentDetail is read at click time, so it must have been set by then.
        intent.putExtra("parameter1", activity.commentDetail.getArticleId());
        intent.putExtra("parameter2", activity.commentDetail.getId());
        activity.startActivity(intent);
    }
}
