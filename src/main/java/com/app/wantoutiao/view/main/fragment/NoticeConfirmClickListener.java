/*
 * Closes HomeFragment's treasureDialog on click; does nothing when the fragment has no such dialog
 * yet.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

/**
 * Closes the chest's info dialog.
 */
class NoticeConfirmClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    NoticeConfirmClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null dialog makes the click a no-op.
        if (fragment.treasureDialog != null) {
            fragment.treasureDialog.dismiss();
        }
    }
}
