/*
 * Shows the activity's stickHeader while the first visible row lies past the list's header rows,
 * and hides it otherwise.
 */
package com.app.wantoutiao.view.main.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Shows the sticky title once the list's own title row has scrolled out of sight.
 */
class StickHeaderScrollListener implements AbsListView.OnScrollListener {
    final HotNews24HoursActivity activity;

    StickHeaderScrollListener(HotNews24HoursActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int headers = ((ListView) view).getHeaderViewsCount();
        // firstVisibleItem counts header views: with one header, value 0 means the title row is
        // still on screen and 1 means it has scrolled off. With no header yet (before the first
        // success), the sticky title stays hidden.
        activity.stickHeader.setVisibility(headers > 0 && firstVisibleItem >= headers ? View.VISIBLE : View.GONE);
    }
}
