/*
 * Click handler for TaskFragment's bonus dialog: it dismisses the dialog if one exists, then calls
 * the fragment's updateSignHongbao.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

class TaskDialogClickListener implements View.OnClickListener {
    final TaskFragment fragment;

    TaskDialogClickListener(TaskFragment taskfragment) {
        fragment = taskfragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.hongbaoDialog != null) {
            fragment.hongbaoDialog.dismiss();
        }
        fragment.updateSignHongbao();
    }
}
