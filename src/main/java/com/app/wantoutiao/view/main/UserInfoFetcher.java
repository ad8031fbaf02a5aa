/*
 * Acts as its own request callback. start asks the server for the logged-in user's task data and
 * returns at once for a guest. On a reply that passes noErrorData, the task is set on the cached
 * user, the user is saved back through UserManager, and a list holding "7" is posted on EventBus.
 * Failures change nothing, so the stored user stays as it was.
 */
package com.app.wantoutiao.view.main;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.infor.UserTask;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Refreshes the logged-in user's task data (gold, sign-in, reading count) at start-up, then tells
 * the news tab (event "7") to update its red packet and coin count.
 */
class UserInfoFetcher extends RequestCallback<DataBean<UserTask>> {
    final MainActivity activity;

    UserInfoFetcher(MainActivity activity) {
        this.activity = activity;
    }

    void start() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        RequestParams params = new RequestParams();
        // The request identifies the user only by uid, plus the common parameters.
        params.put("uid", UserManager.getInstance().getUserId());
        HttpHelper.addCommonParams(params);
        HttpHelper.request(ApiConfig.FIGHT_CENTER_URL, new TypeToken<DataBean<UserTask>>() {
        }.getType(), "", params, this);
    }

    @Override
    public void onSuccess(DataBean<UserTask> bean) {
        // The user is read again when the reply arrives. If getUser returns null by then, the
        // reply is dropped.
        UserInfor user = UserManager.getInstance().getUser();
        if (bean.noErrorData() && user != null) {
            user.setTask(bean.getData());
            UserManager.getInstance().setUserInfor(user);
            ArrayList<Object> event = new ArrayList<>();
            // The event is posted as an ArrayList with the single element "7", so subscribers
            // receive it under that list type.
            event.add("7");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The cached task data stays in use until the next start.
    }
}
