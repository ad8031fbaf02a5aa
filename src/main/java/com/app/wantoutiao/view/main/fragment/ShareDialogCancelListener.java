/*
 * Cancel button of TaskFragment's share dialog: refreshes the sign bonus button, then closes the
 * dialog if one exists.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
    final TaskFragment fragment;

    ShareDialogCancelListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The bonus button is refreshed before the share dialog is closed.
        fragment.updateSignHongbao();
        // A null dialog leaves the click with only the button refresh.
        if (fragment.shareDialog != null) {
            fragment.shareDialog.dismiss();
        }
    }
}
