/*
 * Close-button handler for TaskActivity's share dialog: it refreshes the floating red packet
 * entry's visibility, then dismisses the dialog if one exists.
 */
package com.app.wantoutiao.view.user.usertask;

import android.view.View;

class ShareDialogDismissListener implements View.OnClickListener {

    final TaskActivity activity;

    ShareDialogDismissListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateSignHongbaoVisibility();
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }
    }
}
