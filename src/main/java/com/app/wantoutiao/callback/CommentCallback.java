/*
 * Posting-comment callbacks: success delivers the NormalComment from the server, and failure
 * delivers the raw VolleyError.
 */
package com.app.wantoutiao.callback;

import com.android.volley.VolleyError;
import com.app.wantoutiao.bean.comment.NormalComment;

/**
 * 发表评论的回调: 开始、网络失败、服务器收下的评论
 */
public interface CommentCallback {

    void commentStart();

    void commentFail(VolleyError error);

    void commentSuccess(NormalComment comment);
}
