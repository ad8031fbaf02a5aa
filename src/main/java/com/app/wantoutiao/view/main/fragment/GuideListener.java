/*
 * Reacts to the guide overlay's visibility: showing does nothing, and dismissal stores HOME_UNLOCK
 * as true through the shared preferences manager.
 */
package com.app.wantoutiao.view.main.fragment;

import com.app.utils.guideview.GuideBuilder;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.PrefsManager;

/**
 * Listener that records the guide as shown once it is dismissed.
 */
class GuideListener implements GuideBuilder.OnVisibilityChangedListener {
    /**
     * The task that built the guide and registered this listener.
     */
    final GuideShowTask task;

    GuideListener(GuideShowTask task) {
        this.task = task;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onDismissed() {
        PrefsManager.getInstance().putBoolean(PrefKeys.HOME_UNLOCK, true);
    }
}
