/*
 * Forwards the end of a pull-to-zoom gesture to MineFragment.loadData, but only when a user is
 * logged in; intermediate zoom values are ignored.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.utils.util.view.pulltozoom.PullToZoomBase;
import com.app.wantoutiao.manager.UserManager;

/**
 * 与自己封装的滑动组合控件，滑动回弹监听接口
 */
class MineZoomListener implements PullToZoomBase.OnPullZoomListener {
    final MineFragment fragment;

    MineZoomListener(final MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullZooming(final int newScrollValue) {

    }

    @Override
    public void onPullZoomEnd() {
        // Without this check, loadData would reach loadTaskCenter and show the expiry toast when
        // logged out.
        if (UserManager.getInstance().isLogin()) {
            fragment.loadData();
        }

    }
}
