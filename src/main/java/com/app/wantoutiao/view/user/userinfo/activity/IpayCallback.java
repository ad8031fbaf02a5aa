/*
 * Completes the account edit from EditorIpayActivity. The values given at construction are written
 * onto the cached user only after the server reports no error, and then the editor closes. A
 * rejection shows the server's message and a network failure shows a fixed one; in both cases the
 * editor stays open for another try.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.UserManager;

/**
 * On success the sent account and real name are stored on the user and the screen closes.
 */
class IpayCallback extends RequestCallback {

    final EditorIpayActivity activity;
    /**
     * These hold the values captured when the request was built, so success stores exactly what
     * was sent, without reading the edit fields again.
     */
    final String alipay;
    final String autonym;

    IpayCallback(EditorIpayActivity activity, String alipay, String autonym) {
        this.activity = activity;
        this.alipay = alipay;
        this.autonym = autonym;
    }

    @Override
    public void onSuccess(Object data) {
        DataBean dataBean = (DataBean) data;
        if (dataBean.noError()) {
            UserInfor user = UserManager.getInstance().getUser();
            user.setAlipay(alipay);
            user.setAutonym(autonym);
            // Writing the user back lets the profile screen show the new account when it resumes.
            UserManager.getInstance().setUserInfor(user);
            activity.finish();
        } else {
            ToastUtils.showText(dataBean.getNnderstoodMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.showText(activity.getString(R.string.neterror));
    }
}
