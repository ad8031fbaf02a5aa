package com.app.wantoutiao.view.newsdetail;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.CommentList;
import com.google.gson.reflect.TypeToken;

/**
 * Carries the type DataBean<CommentList>. loadData uses it to parse the comment-list response.
 */
class CommentListType extends TypeToken<DataBean<CommentList>> {
    final ImageDetailCommentActivity activity;

    CommentListType(ImageDetailCommentActivity activity) {
        this.activity = activity;
    }
}
