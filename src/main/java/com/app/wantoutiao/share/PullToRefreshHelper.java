/*
 * Gives a pull-to-refresh list the app's three header strings, in the order pull, release,
 * refreshing, read through the list's own Context.
 */
package com.app.wantoutiao.share;

import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.wantoutiao.R;

/**
 * 下拉刷新列表的统一设置: 头部提示文字
 */
public class PullToRefreshHelper {

    public static void setup(PullToRefreshListView listView) {
        listView.setLabels(listView.getContext().getString(R.string.pull_to_refresh_pull),
                listView.getContext().getString(R.string.pull_to_refresh_release),
                listView.getContext().getString(R.string.pull_to_refresh_refreshing));
    }
}
