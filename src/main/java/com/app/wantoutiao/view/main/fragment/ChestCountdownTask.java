/*
 * Each timer run posts message 0 to HomeFragment's handler; when the handler is null, that tick is
 * dropped rather than queued.
 */
package com.app.wantoutiao.view.main.fragment;

import java.util.TimerTask;

/**
 * Timer task that posts a tick to the fragment's handler.
 */
class ChestCountdownTask extends TimerTask {
    final HomeFragment fragment;

    ChestCountdownTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on the timer thread. Posting message 0 moves the work onto the handler's thread.
        if(this.fragment.handler != null) {
            this.fragment.handler.sendEmptyMessage(0);
        }

    }
}
