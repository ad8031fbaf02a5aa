/*
 * Handles the response of a task request. On success it treats the result as a DataBean of
 * GetTaskBean and copies cash and gold into the logged-in user's task, while errors are ignored.
 */
package com.app.wantoutiao.ad;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.UserManager;

/**
 * @packageName com.app.wantoutiao.ad
 * @describe 任务结果回调
 */
final class GetTaskCallback extends RequestCallback {

    final Handler handler;

    GetTaskCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object t) {
        handleTaskResult((DataBean<GetTaskBean>) t);
    }

    @Override
    public void onError(VolleyError error) {
    }

    /**
     * Nothing happens unless noErrorData is true; after that the handler, if one was given,
     * receives message 0 whatever the task flags say. Cash and gold are updated only when the user
     * is logged in and both task checks pass. A logged-out user instead sees a toast saying the
     * account was signed out.
     */
    public void handleTaskResult(DataBean<GetTaskBean> result) {
        if (result.noErrorData()) {
            if (result.getData().getIsGetTask()) {
                if (UserManager.getInstance().isLogin() && result.getData().getIsGetTask("")) {
                    UserManager.getInstance().getUser().getTask().setCash(result.getData().getCash());
                    UserManager.getInstance().getUser().getTask().setGold(result.getData().getGold());
                } else {
                    if (!UserManager.getInstance().isLogin()) {
                        ToastUtils.showText("账户异常已退出,请重新登录");
                    }
                }
            }
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
