/*
 * Runs on the UI thread after a successful claim. It stops the claimed view's animation, closes
 * the bonus dialog if one exists, and then calls the owning fragment's updateSignHongbaoDialog.
 */
package com.app.wantoutiao.view.main.fragment;

class ClaimDismissRunnable implements Runnable {
    final ClaimDelayRunnable runnable;

    ClaimDismissRunnable(ClaimDelayRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.callback.view.clearAnimation();
        if (runnable.callback.owner.hongbaoDialog != null) {
            runnable.callback.owner.hongbaoDialog.dismiss();
        }
        runnable.callback.owner.updateSignHongbaoDialog();
    }
}
