package com.app.wantoutiao.custom.components.share;

import android.view.View;

import com.app.wantoutiao.share.DialogManager;

class CancelClickListener implements View.OnClickListener {
    final ShareJsBridge bridge;

    CancelClickListener(ShareJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().dismiss();
    }
}
