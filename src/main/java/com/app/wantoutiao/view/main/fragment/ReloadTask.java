package com.app.wantoutiao.view.main.fragment;

/**
 * Task that completes the refresh and hides the loading indicator.
 */
class ReloadTask implements Runnable {
    final NewsListFragment fragment;

    ReloadTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same body as RefreshCompleteTask and RetryRefreshTask. The listener may be null.
     */
    @Override
    public void run() {
        this.fragment.refreshView.onRefreshComplete();
        if(this.fragment.loadingListener != null) {
            this.fragment.loadingListener.onStopAnimation();
        }

    }
}
