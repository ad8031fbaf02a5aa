/*
 * Connects the title-bar done button to EditorIpayActivity.submit, the same method the keyboard's
 * done key calls, so both paths run the same submit logic.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.view.View;

import com.app.wantoutiao.custom.components.BaseClickListener;

/**
 * Title-bar done button: submits the account.
 */
class IpayDoneClickListener extends BaseClickListener {

    final EditorIpayActivity activity;

    IpayDoneClickListener(EditorIpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.submit();
    }
}
