/*
 * Finishes a signature edit from EditorUserInfoActivity. The signature passed at construction is
 * stored on the cached user only if the server reports no error, and then the editor closes. A
 * rejection shows the server's message and a network failure shows a fixed string, and both leave
 * the editor open.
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
 * On success the sent signature is stored on the user and the screen closes.
 */
class SignatureCallback extends RequestCallback {

    final EditorUserInfoActivity activity;
    /**
     * This is the submitted text, kept so the success path stores what was actually sent.
     */
    final String signature;

    SignatureCallback(EditorUserInfoActivity activity, String signature) {
        this.activity = activity;
        this.signature = signature;
    }

    @Override
    public void onSuccess(Object data) {
        DataBean dataBean = (DataBean) data;
        if (dataBean.noError()) {
            UserInfor user = UserManager.getInstance().getUser();
            user.setSignature(signature);
            // Saving back lets the profile screen's onResume pick up the new signature.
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
