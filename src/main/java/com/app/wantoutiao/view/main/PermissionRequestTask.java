/*
 * A Runnable that asks for the phone-state, coarse location and fine location permissions together
 * under request code 1.
 */
package com.app.wantoutiao.view.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the phone-state (device id in the client info) and location permissions the main
 * screen found missing.
 */
class PermissionRequestTask implements Runnable {
    final MainActivity activity;

    PermissionRequestTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity is checked when the task runs rather than when it is built, so a screen
        // that is already closing gets no permission dialog.
        if (!activity.isFinishing()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }
}
