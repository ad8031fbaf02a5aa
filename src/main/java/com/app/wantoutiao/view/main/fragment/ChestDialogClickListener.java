/*
 * Closes the dialog currently held by the shared DialogManager instance whenever the attached view
 * is clicked.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

import com.app.wantoutiao.share.DialogManager;

/**
 * Click listener that hides the dialog.
 */
class ChestDialogClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ChestDialogClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DialogManager.getInstance().dismiss();
    }
}
