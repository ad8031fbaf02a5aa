/*
 * Handles the day-sign response for TaskFragment. On a response without error it marks a logged-in
 * user's cached task as signed ("1/1"). It then calls loadTaskList to reload the task center and
 * passes the bonus data to showHongbaoDialog. An error body shows its message as a toast, and a
 * network failure shows the neterror string.
 */
package com.app.wantoutiao.view.main.fragment;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.BonusInfo;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.UserManager;

/**
 * 签到结果: 记为已签到，重新取任务中心(签到行和金币)，有红包时弹出签到红包
 */
class DaySignCallback extends RequestCallback {
    final TaskFragment fragment;

    DaySignCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        // The callback is raw, so the body is cast here; it has to be the type DaySignType
        // describes, or this line throws ClassCastException.
        DataBean<BonusInfo> bean = (DataBean<BonusInfo>) t;
        if (!bean.noError()) {
            ToastUtils.showText(bean.getNnderstoodMsg());
            return;
        }
        // Only a logged-in user has a cached task to update; without login the reload alone
        // refreshes the page.
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().getUser().getTask().setSignIn("1/1");
        }
        // The reload starts before the dialog opens, so the sign row and coins update behind it.
        fragment.loadTaskList();
        fragment.showHongbaoDialog(bean.getData());
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.showText(fragment.activity.getString(R.string.neterror));
    }
}
