package com.app.wantoutiao.view.newsdetail;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.CommentList1;
import com.c.a.c.a_2;

/**
 * Carries the type DataBean<CommentList1>. loadData uses it to parse the comment-list response.
 */
class CommentListType extends a_2<DataBean<CommentList1>> {
    final ImageDetailCommentActivity activity;

    CommentListType(ImageDetailCommentActivity activity) {
        this.activity = activity;
    }
}
