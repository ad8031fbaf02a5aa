/*
 * Retry handler for TaskActivity's load view: a click sends the task list request again through
 * loadTaskList.
 */
package com.app.wantoutiao.view.user.usertask;

import android.view.View;

class TaskReloadListener implements View.OnClickListener {
    final TaskActivity activity;

    TaskReloadListener(TaskActivity taskActivity) {
        this.activity = taskActivity;
    }

    @Override
    public void onClick(View v) {
        activity.loadTaskList();
    }
}
