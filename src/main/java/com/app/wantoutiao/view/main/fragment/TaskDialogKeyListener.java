package com.app.wantoutiao.view.main.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TaskDialogKeyListener implements DialogInterface.OnKeyListener {
    final TaskFragment fragment;

    TaskDialogKeyListener(TaskFragment taskfragment) {
        fragment = taskfragment;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        if (i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
            fragment.updateSignHongbao();
        }
        return false;
    }
}
