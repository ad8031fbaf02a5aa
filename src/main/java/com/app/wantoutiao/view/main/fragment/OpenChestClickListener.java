/*
 * On click, logs a stat event with id "008", closes the shared dialog and asks the home fragment
 * for chest type "2".
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

import com.app.wantoutiao.share.DialogManager;
import com.baidu.mobstat.StatService;

/**
 * Click listener for the open chest button.
 */
class OpenChestClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenChestClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StatService.onEvent(this.fragment.activity, "008", "打开宝箱", 1);
        DialogManager.getInstance().dismiss();
        this.fragment.requestChest("2");
    }
}
