/*
 * Routes a retry click back to its fragment, which requests the task list again through
 * loadTaskList.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final TaskFragment fragment;

    RetryClickListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadTaskList();
    }
}
