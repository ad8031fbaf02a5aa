/*
 * Refreshes the user's gold and cash on the mine screen. onStart marks the fragment as loading and
 * shows the cached values from the logged-in user. On success the new task data is stored on the
 * user and refreshUserInfo runs. An error or a failed response clears the loading flag and passes
 * a message to setLoadingState.
 */
package com.app.wantoutiao.view.main.mine;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.infor.UserTask;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.UserManager;

class UserTaskCallback extends RequestCallback {
    final MineFragment fragment;

    UserTaskCallback(MineFragment mineFragment) {
        fragment = mineFragment;
    }


    @Override
    public void onSuccess(Object obj) {
        handleTaskResult((DataBean) obj);
    }

    @Override
    public void onStart() {
        // hasLoaded stays true while the request runs; each of the three outcomes resets it to
        // false before it updates the loading state.
        fragment.hasLoaded = true;
        fragment.setLoadingState(fragment.hasLoaded, "");
        if (UserManager.getInstance().isLogin()) {
            if (fragment.goldText != null && fragment.cashText != null) {
                fragment.goldText.setText(UserManager.getInstance().getUser().getTask().getGold());
                fragment.cashText.setText(UserManager.getInstance().getUser().getTask().getCash());
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        fragment.hasLoaded = false;
        fragment.setLoadingState(fragment.hasLoaded, "刷新失败,请稍候再试");
        fragment.refreshUserInfo();
    }

    public void handleTaskResult(DataBean<UserTask> dataBean) {
        fragment.hasLoaded = false;
        if (dataBean.noErrorData()) {
            UserTask data = dataBean.getData();
            UserInfor userInfo = UserManager.getInstance().getUser();
            // With no user or no uid the task data has nowhere to go, so it is dropped and the
            // failure message is shown instead.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
                fragment.setLoadingState(fragment.hasLoaded, "刷新失败,请稍候再试");
                return;
            }
            userInfo.setTask(data);
            fragment.refreshUserInfo();
            fragment.setLoadingState(fragment.hasLoaded, "");
            return;
        }
        String nnderstoodMsg = dataBean.getNnderstoodMsg();
        fragment.setLoadingState(fragment.hasLoaded, nnderstoodMsg);
    }
}
