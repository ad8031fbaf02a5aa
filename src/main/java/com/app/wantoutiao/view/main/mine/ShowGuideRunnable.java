/*
 * Holds a MineFragment and forwards run() to its showGuide, so the guide call can be queued.
 */
package com.app.wantoutiao.view.main.mine;

/**
 * Calls fragment.showGuide when run, wherever it is posted.
 */
class ShowGuideRunnable implements Runnable {
    final MineFragment fragment;

    ShowGuideRunnable(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void run() {
        fragment.showGuide();
    }
}
