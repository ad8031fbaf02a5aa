/*
 * Key listener for TaskFragment's bonus dialog: when the Back key is released it calls
 * updateSignHongbao. It always returns false, so the dialog still handles the key itself as usual.
 */
package com.app.wantoutiao.view.main.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TaskDialogKeyListener implements DialogInterface.OnKeyListener {
    final TaskFragment fragment;

    TaskDialogKeyListener(TaskFragment taskfragment) {
        fragment = taskfragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.updateSignHongbao();
        }
        return false;
    }
}
