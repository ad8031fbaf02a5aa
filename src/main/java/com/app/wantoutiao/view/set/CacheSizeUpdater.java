/*
 * Runs on the UI thread with the computed size. Zero prints as "0.0MB", the text
 * SetActivity.confirmClearCache treats as empty.
 */
package com.app.wantoutiao.view.set;

class CacheSizeUpdater implements Runnable {

    final CacheSizeThread owner;
    final double sizeMb;

    CacheSizeUpdater(CacheSizeThread owner, double sizeMb) {
        this.owner = owner;
        this.sizeMb = sizeMb;
    }

    public void run() {
        owner.activity.cacheSizeView.setText(sizeMb + "MB");
    }
}
