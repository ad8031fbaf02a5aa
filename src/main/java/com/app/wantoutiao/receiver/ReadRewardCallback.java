/*
 * Applies the reading-reward reply. When the data has no error, the user is still logged in, and
 * the task named 阅读推送文章 reports as obtained, the reply's cash and gold overwrite the user's task
 * values; errors are ignored.
 */
package com.app.wantoutiao.receiver;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.UserManager;

class ReadRewardCallback extends RequestCallback<DataBean<GetTaskBean>> {

    @Override
    public void onSuccess(DataBean<GetTaskBean> dataBean) {

        applyReadReward(dataBean);
    }

    @Override
    public void onError(VolleyError error) {
    }
    public void applyReadReward(DataBean<GetTaskBean> dataBean) {
        if (dataBean.noErrorData() && UserManager.getInstance().isLogin()&&dataBean.getData().getIsGetTask("阅读推送文章")) {
            UserManager.getInstance().getUser().getTask().setCash(dataBean.getData().getCash());
            UserManager.getInstance().getUser().getTask().setGold(dataBean.getData().getGold());
        }
    }
}
