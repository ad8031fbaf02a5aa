package com.app.wantoutiao.view.main.fragment;

/**
 * Task that completes the refresh and hides the loading indicator.
 */
class RefreshCompleteTask implements Runnable {
    final NewsListFragment fragment;

    RefreshCompleteTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same body as RetryRefreshTask and ReloadTask, so change all three together.
     */
    @Override
    public void run() {
        this.fragment.refreshView.onRefreshComplete();
        if(this.fragment.loadingListener != null) {
            this.fragment.loadingListener.onStopAnimation();
        }

    }
}
