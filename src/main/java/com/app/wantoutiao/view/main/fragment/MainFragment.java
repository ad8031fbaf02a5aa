/*
 * Adds two things to the news list: setCallback stores the host in the inherited loadingListener,
 * and refreshContent runs a tab refresh. That refresh scrolls to the top, and it loads the first
 * page instead when the list is still empty.
 */
package com.app.wantoutiao.view.main.fragment;

/**
 * One channel's page of the news and video tabs: the channel's news list, refreshed again when
 * its tab (or the bottom tab) is tapped once more.
 */
public class MainFragment extends NewsListFragment {

    /**
     * The tab host's part in a refresh from the tab: onRefresh when it starts, onStopAnimation
     * when the request ends (the spinning tab icon stops).
     */
    public interface Callback {
        void onRefresh();

        void onStopAnimation();
    }

    public void setCallback(Callback callback) {
        // Stored in the inherited field, so it is told about the fragment's later requests.
        loadingListener = callback;
    }

    public void refreshContent() {
        // Type 1 is the tab refresh; before the view exists, refresh returns without a request.
        refresh(1);
    }
}
