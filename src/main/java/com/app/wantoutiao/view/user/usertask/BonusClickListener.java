/*
 * Click handler for the open button of the sign-in bonus dialog; it keeps no state of its own and
 * passes the button and the dialog's error text to the activity's openBonus, which runs the
 * request.
 */
package com.app.wantoutiao.view.user.usertask;

import android.view.View;
import android.widget.TextView;

/**
 * 签到红包弹窗的"拆"按钮: 拆红包，出错时显示 errorText
 */
class BonusClickListener implements View.OnClickListener {
    final TaskActivity activity;
    final View button;
    final TextView errorText;

    BonusClickListener(TaskActivity activity, View button, TextView errorText) {
        this.activity = activity;
        this.button = button;
        this.errorText = errorText;
    }

    @Override
    public void onClick(View v) {
        activity.openBonus(button, errorText);
    }
}
