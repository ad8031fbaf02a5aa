/*
 * Request callback for opening a bonus from TaskFragment. onStart starts the scale animation on
 * the given view and hides the error text. onError stops the animation and shows the error text.
 * On success the reply is cast to DataBean<OpenBouns> and passed to handleResult. A good result is
 * stored on the fragment and, after 500 ms, ClaimDelayRunnable and ClaimDismissRunnable close the
 * dialog on the UI thread.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.OpenBouns;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.PrefsManager;

class OpenBounsCallback extends RequestCallback {

    final TaskFragment owner;
    final View view;
    final ScaleAnimation animation;
    final TextView errorView;

    OpenBounsCallback(TaskFragment fragment, View animView, ScaleAnimation animation, TextView errorView) {
        owner = fragment;
        view = animView;
        this.animation = animation;
        this.errorView = errorView;
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((DataBean<OpenBouns>) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        view.startAnimation(animation);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        view.clearAnimation();
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void handleResult(DataBean<OpenBouns> result) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // On an error reply the animation stops and the server message is shown. Code "18" also
        // saves SIGN_HONGBAO_CLOSED as true and hides the sign-in button and dialog.
        if (!result.noErrorData()) {
            view.clearAnimation();
            ToastUtils.showText(result.getMsg());
            if ("18".equals(result.getCode())) {
                PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_HONGBAO_CLOSED, true);
                if (owner.signHongbaoButton != null) {
                    owner.signHongbaoButton.setVisibility(View.GONE);
                }
                if (owner.hongbaoDialog != null) {
                    owner.hongbaoDialog.dismiss();
                }
            }
            return;
        }
        // A good result stores the data on the fragment and resets the closed flag to false. The
        // 500 ms delay keeps the animation running briefly before the dialog is dismissed.
        owner.openBonus = result.getData();
        PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_HONGBAO_CLOSED, false);
        view.postDelayed(new ClaimDelayRunnable(this), 500L);
    }
}
