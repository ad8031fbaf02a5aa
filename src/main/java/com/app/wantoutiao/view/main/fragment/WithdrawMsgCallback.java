/*
 * Handles one page of withdraw ticker messages for TaskFragment. A non-empty page resets
 * requestCount, moves page on, and starts the marquee with animationListener. An error body or a
 * network failure calls loadWithdrawMsg again while requestCount is below 3. This class only
 * resets the count to 0.
 */
package com.app.wantoutiao.view.main.fragment;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.RequestCallback;

import java.util.List;

/**
 * Withdraw ticker page: a non-empty page is shown and the next page number kept; failures retry
 * until three requests in a row brought nothing.
 */
class WithdrawMsgCallback extends RequestCallback {
    final TaskFragment fragment;

    WithdrawMsgCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        DataBean<List<String>> bean = (DataBean<List<String>>) t;
        if (bean.noErrorData()) {
            // A successful but empty page, or no marquee view, changes nothing and starts no
            // retry.
            if (bean.getData().size() > 0 && fragment.marqueeView != null) {
                // Resetting the count gives later failures their full three tries again.
                fragment.requestCount = 0;
                fragment.page++;
                fragment.marqueeView.startWithList(bean.getData(), fragment.animationListener);
            }
        } else if (fragment.requestCount < 3) {
            fragment.loadWithdrawMsg();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network failures retry under the same limit as error bodies.
        if (fragment.requestCount < 3) {
            fragment.loadWithdrawMsg();
        }
    }
}
