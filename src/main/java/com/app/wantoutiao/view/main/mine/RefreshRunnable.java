package com.app.wantoutiao.view.main.mine;

/**
 * Calls fragment.showGuide when run, wherever it is posted.
 */
class RefreshRunnable implements Runnable {
    final MineFragment fragment;

    RefreshRunnable(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void run() {
        fragment.showGuide();
    }
}
