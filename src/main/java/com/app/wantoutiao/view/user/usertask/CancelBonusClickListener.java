/*
 * Click handler that closes the sign-in bonus dialog, if the activity has one, and then refreshes
 * the bonus entry's visibility, in that order.
 */
package com.app.wantoutiao.view.user.usertask;

import android.view.View;

class CancelBonusClickListener implements View.OnClickListener {
    final TaskActivity activity;

    CancelBonusClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes and the bonus entry shows, so the bonus can still be opened later.
        if (activity.signDialog != null) {
            activity.signDialog.dismiss();
        }
        activity.updateSignHongbaoVisibility();
    }
}
