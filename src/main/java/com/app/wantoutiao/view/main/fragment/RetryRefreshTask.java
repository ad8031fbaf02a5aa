package com.app.wantoutiao.view.main.fragment;

/**
 * Task that completes the refresh and hides the loading indicator.
 */
class RetryRefreshTask implements Runnable {
    final NewsListFragment fragment;

    RetryRefreshTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same as RefreshCompleteTask. The loading listener is optional, hence the null check.
     */
    @Override
    public void run() {
        this.fragment.refreshView.onRefreshComplete();
        if(this.fragment.loadingListener != null) {
            this.fragment.loadingListener.onStopAnimation();
        }

    }
}
