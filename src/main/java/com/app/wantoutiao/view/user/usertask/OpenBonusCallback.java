/*
 * Drives one open-bonus request on the dialog's button. onStart starts the scale animation and
 * hides any earlier error text. An error answer or a network failure stops the animation at once.
 * A good answer stores the result on the activity and posts this object as a Runnable 500 ms
 * later, so the animation keeps playing for that half second. run then stops the animation, closes
 * the sign dialog and opens the share dialog.
 */
package com.app.wantoutiao.view.user.usertask;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.OpenBouns;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;

/**
 * 拆红包: 请求期间按钮翻转；拆开后半秒关掉红包弹窗、显示分享领取弹窗；已拆过(code 18)时不再显示红包入口
 */
class OpenBonusCallback extends RequestCallback implements Runnable {
    final TaskActivity activity;
    final View view;
    final ScaleAnimation animation;
    final TextView errorText;

    OpenBonusCallback(TaskActivity activity, View view, ScaleAnimation animation, TextView errorText) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
        this.errorText = errorText;
    }

    @Override
    public void onStart() {
        view.startAnimation(animation);
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object t) {
        DataBean<OpenBouns> result = (DataBean<OpenBouns>) t;
        if (!result.noErrorData()) {
            view.clearAnimation();
            ToastUtils.showText(result.getNnderstoodMsg());
            // This code also clears the per-user pending flag, whose key is SIGN_BONUS_PENDING,
            // "_" and the user id, so the entry stays hidden for that user only.
            if ("18".equals(result.getCode())) {
                PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_BONUS_PENDING + "_" + UserManager.getInstance().getUserId(), false);
                activity.signHongbaoView.setVisibility(View.GONE);
                if (activity.signDialog != null) {
                    activity.signDialog.dismiss();
                }
            }
            return;
        }
        activity.openBouns = result.getData();
        // postDelayed runs run() through the view's handler on the main thread; the animation is
        // not cleared here.
        view.postDelayed(this, 500L);
    }

    @Override
    public void onError(VolleyError error) {
        view.clearAnimation();
        // errorText may be null, so both this branch and onStart check it.
        if (errorText != null) {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void run() {
        view.clearAnimation();
        if (activity.signDialog != null) {
            activity.signDialog.dismiss();
        }
        activity.showShareDialog();
    }
}
