/*
 * Waits out the short pause after a bonus is claimed, then moves to the UI thread and posts
 * ClaimDismissRunnable there.
 */
package com.app.wantoutiao.view.main.fragment;

class ClaimDelayRunnable implements Runnable {
    final OpenBounsCallback callback;

    ClaimDelayRunnable(OpenBounsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.activity.runOnUiThread(new ClaimDismissRunnable(this));
    }
}
