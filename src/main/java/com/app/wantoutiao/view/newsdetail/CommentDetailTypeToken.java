/*
 * Gson type token for the comment detail response; subclassing TypeToken keeps the nested generic
 * type available at runtime.
 */
package com.app.wantoutiao.view.newsdetail;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.CommentDetail;
import com.google.gson.reflect.TypeToken;

/**
 * 评论详情的返回类型 DataBean<CommentDetail>
 */
class CommentDetailTypeToken extends TypeToken<DataBean<CommentDetail>> {
    final CommentDetailActivity activity;

    CommentDetailTypeToken(CommentDetailActivity activity) {
        this.activity = activity;
    }
}
