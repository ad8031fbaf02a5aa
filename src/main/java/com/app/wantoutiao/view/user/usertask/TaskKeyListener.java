/*
 * Key listener shared by TaskActivity's bonus and share dialogs; it refreshes the floating red
 * packet entry when the back key is released.
 */
package com.app.wantoutiao.view.user.usertask;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TaskKeyListener implements DialogInterface.OnKeyListener {

    final TaskActivity activity;

    TaskKeyListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            activity.updateSignHongbaoVisibility();
        }
        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
        return false;
    }

}
