/*
 * Click handler that closes the dialog currently held by the shared DialogManager singleton,
 * whatever view was clicked.
 */
package com.app.wantoutiao.view.main.mine;

import android.view.View;

import com.app.wantoutiao.share.DialogManager;

class DismissClickListener implements View.OnClickListener {
    final MineFragment fragment;

    DismissClickListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onClick(View view) {
        DialogManager.getInstance().dismiss();
    }
}
