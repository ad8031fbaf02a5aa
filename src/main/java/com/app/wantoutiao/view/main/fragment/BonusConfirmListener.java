/*
 * Hands the dialog's button and error view to TaskFragment.requestOpenBonus on each tap. One
 * listener is built per dialog so the request can reach that dialog's own views.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * 签到红包弹窗的"拆"按钮: 拆红包，出错时显示 errorView
 */
class BonusConfirmListener implements View.OnClickListener {
    final TaskFragment fragment;
    final View button;
    final TextView errorView;

    BonusConfirmListener(TaskFragment fragment, View button, TextView errorView) {
        this.fragment = fragment;
        this.button = button;
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        fragment.requestOpenBonus(button, errorView);
    }
}
