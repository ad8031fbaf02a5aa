/*
 * Handles the reply to a follow or unfollow request for one row of AttentionFansAdapter. onStart
 * shows a loading dialog over the adapter's context, and both onError and handleResult dismiss it
 * before showing a toast. On a good reply it toasts according to the row's previous status. It
 * then copies the server's new status into the row's bean and redraws the list.
 */
package com.app.wantoutiao.view.user.userinfo.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.AttentionAndFansBean;
import com.app.wantoutiao.bean.infor.AttentionStautsBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.share.DialogManager;

class AttentionCallback extends RequestCallback {

    final AttentionFansAdapter adapter;
    final AttentionAndFansBean bean;

    AttentionCallback(AttentionFansAdapter adapter,AttentionAndFansBean bean){
        this.adapter= adapter;
        this.bean = bean;
    }
    @Override
    public void onSuccess(Object o) {
        // The result is cast without a check; a result that is not a DataBean throws here.
        handleResult((DataBean) o);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter.context != null) {
            // The cast requires adapter.context to be an Activity.
            DialogManager.getInstance().showLoading((Activity) adapter.context, AppApplication.getInstance().getResources().getString(R.string.homepage_attention_start));
        }
    }

    @Override
    public void onError(VolleyError error) {
        DialogManager.getInstance().dismissLoading();
        if (adapter.context != null) {
            ToastUtils.showText(adapter.context.getResources().getString(R.string.neterror));
        }
    }

    public void handleResult(DataBean<AttentionStautsBean> dataBean) {
        DialogManager.getInstance().dismissLoading();
        if (dataBean.noError() && dataBean.getData() != null) {
            AttentionStautsBean status = dataBean.getData();
            if (status != null) {
                if (TextUtils.equals(bean.getStatus(), "0")) {
                    ToastUtils.showText(AppApplication.getInstance().getResources().getString(R.string.homepage_attentionsucc));
                } else {
                    ToastUtils.showText(AppApplication.getInstance().getResources().getString(R.string.homepage_attentioncanclesucc));
                }

                bean.setStatus(status.getStatus());
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showText(AppApplication.getInstance().getResources().getString(R.string.dataerror));
            }

        } else {
            // A reply flagged as an error, or one with no data, shows the DataBean's own message.
            ToastUtils.showText(dataBean.getNnderstoodMsg());
        }
    }
}
