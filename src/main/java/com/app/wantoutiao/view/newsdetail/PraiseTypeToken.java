/*
 * Gson type token for the praise reply, with the payload typed as plain Object.
 */
package com.app.wantoutiao.view.newsdetail;

import com.app.wantoutiao.base.bean.DataBean;
import com.google.gson.reflect.TypeToken;

/**
 * 点赞的返回类型; 只看返回码
 */
class PraiseTypeToken extends TypeToken<DataBean<Object>> {
    final CommentDetailActivity activity;

    PraiseTypeToken(CommentDetailActivity activity) {
        this.activity = activity;
    }
}
