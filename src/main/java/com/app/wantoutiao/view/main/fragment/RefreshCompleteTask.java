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
     * The loading listener is optional, hence the null check.
     */
    @Override
    public void run() {
        this.fragment.refreshView.onRefreshComplete();
        if(this.fragment.loadingListener != null) {
            this.fragment.loadingListener.onStopAnimation();
        }

    }
}
