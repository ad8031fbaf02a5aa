/*
 * Runnable that showLoadResult posts on success to end the list's refresh animation 500 ms later;
 * it holds the activity until then.
 */
package com.app.wantoutiao.base;

class StopRefreshTask implements Runnable {

    final BaseListActivity<?> listActivity;

    StopRefreshTask(BaseListActivity<?> listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void run() {

        listActivity.refreshListView.onRefreshComplete();
    }
}
