/*
 * Handles the rolling withdrawal message response for TaskActivity and updates the activity's
 * retry counter, page and marquee.
 */
package com.app.wantoutiao.view.user.usertask;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.RequestCallback;

import java.util.List;

class WithdrawMsgCallback extends RequestCallback {
    final TaskActivity activity;

    WithdrawMsgCallback(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        DataBean<List<String>> bean = (DataBean<List<String>>) t;
        handleWithdrawMsgs(bean);
    }

    public void handleWithdrawMsgs(DataBean<List<String>> bean) {
        boolean noError = bean.noErrorData();
        if (noError) {
            List<String> data = bean.getData();
            // An empty list neither resets retryCount nor retries, and leaves the marquee
            // untouched.
            if (data.size() > 0) {
                if (activity.marqueeView != null) {
                    // The reset and the page advance happen only when the marquee exists.
                    activity.retryCount = 0;
                    activity.withdrawPage++;
                    activity.marqueeView.startWithList(data, activity.animationListener);
                }
            }
        } else {
            // loadWithdrawMsg adds one before each request, so a first request at 1 leads to
            // retries at 2 and 3 and then stops; onError follows the same limit.
            if (activity.retryCount < 3) {
                activity.loadWithdrawMsg();
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (activity.retryCount < 3) {
            activity.loadWithdrawMsg();
        }
    }
}
