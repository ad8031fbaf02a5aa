/*
 * Handles the reply to the head-picture change. A blocking loading dialog covers the request, and
 * both the success path and the error path dismiss it first, so the dialog closes on either
 * outcome. On success, the avatar chosen through AvatarItemClickListener becomes the cached user's
 * head picture and the screen closes.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DialogManager;

/**
 * On success the chosen avatar becomes the user's head picture and the screen closes.
 */
class ChangeHeadCallback extends RequestCallback {

    final AvatarActivity activity;

    ChangeHeadCallback(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogManager.getInstance().showLoading(activity);
    }

    @Override
    public void onSuccess(Object data) {
        DialogManager.getInstance().dismissLoading();
        DataBean dataBean = (DataBean) data;
        if (dataBean.noError()) {
            UserInfor user = UserManager.getInstance().getUser();
            // selectedAvatar is read when the reply arrives, so it has to be set before the
            // request is sent.
            user.setHeadPic(activity.selectedAvatar.url);
            // Saving the user back lets UserInforActivity show the new picture when it resumes.
            UserManager.getInstance().setUserInfor(user);
            activity.finish();
        } else {
            // A server rejection keeps the screen open, so another avatar can be picked.
            ToastUtils.showText(dataBean.getNnderstoodMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        DialogManager.getInstance().dismissLoading();
        ToastUtils.showText(activity.getString(R.string.neterror));
    }
}
