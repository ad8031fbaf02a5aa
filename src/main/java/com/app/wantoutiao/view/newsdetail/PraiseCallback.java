/*
 * Callback for a praise request in CommentDetailActivity: it changes nothing on the page and only
 * shows a toast when the server rejects the praise or the network fails.
 */
package com.app.wantoutiao.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.RequestCallback;

/**
 * 点赞的结果: 赞数已在页面上加过, 服务器不收时提示它的原因
 */
class PraiseCallback extends RequestCallback {
    final CommentDetailActivity activity;

    PraiseCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        DataBean bean = (DataBean) response;
        // Checks noError rather than noErrorData; the reply's payload is typed as Object, and only
        // its status is looked at.
        if (!bean.noError()) {
            ToastUtils.showText(bean.getNnderstoodMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.showText(DataBean.getErrorMsg());
    }
}
