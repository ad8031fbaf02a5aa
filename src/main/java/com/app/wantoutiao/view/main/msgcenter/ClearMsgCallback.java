/*
 * Handles the reply to the clear-messages request sent by UserMsgActivity. A loading dialog is
 * shown when the request starts and is dismissed on both error and reply. A successful reply shows
 * the server's message and empties both the notice and the announcement fragment of that activity.
 * A failed reply or a network error only shows a toast.
 */
package com.app.wantoutiao.view.main.msgcenter;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.share.DialogManager;

class ClearMsgCallback extends RequestCallback {

    final UserMsgActivity activity;

    ClearMsgCallback(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        onClearResult((DataBean) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogManager.getInstance().showLoading(activity);
    }

    @Override
    public void onError(VolleyError error) {
        DialogManager.getInstance().dismissLoading();
        ToastUtils.showText("网络中断,请稍后再试");
    }

    public void onClearResult(DataBean dataBean) {
        DialogManager.getInstance().dismissLoading();
        if (dataBean.noError()) {
            ToastUtils.showText(dataBean.getMsg());
            activity.noticeFragment.clearData();
            activity.announcementFragment.clearData();
        } else {
            ToastUtils.showText("操作失败");
        }
    }
}
