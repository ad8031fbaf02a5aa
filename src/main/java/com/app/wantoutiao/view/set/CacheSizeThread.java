/*
 * Sums the byte sizes of AppConfig.androidDataDir and AppConfig.sdcardAppDir off the main thread,
 * then posts the total in MB to activity.cacheSizeView through CacheSizeUpdater on the UI thread.
 */
package com.app.wantoutiao.view.set;

import com.app.utils.util.file.ApkInstaller;
import com.app.wantoutiao.config.AppConfig;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

class CacheSizeThread extends Thread {

    final SetActivity activity;

    CacheSizeThread(SetActivity setActivity) {
        super();
        this.activity = setActivity;
    }

    public void run() {
        double cacheBytes = 0.0D;
        // A failure in either folder is only logged. The total keeps what was summed before it, so
        // it is 0 if the first folder fails.
        try {
            cacheBytes = ApkInstaller.getFolderSize(new File(AppConfig.androidDataDir));
            cacheBytes = ApkInstaller.getFolderSize(new File(AppConfig.sdcardAppDir)) + cacheBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Converts bytes to MB and rounds up to two decimals. For example, 3,000,000 bytes is
        // 2.861 MB, rounded to 2.87. Zero gives 0.0.
        double size = new BigDecimal(cacheBytes / 1024D / 1024D)
                .setScale(2, RoundingMode.UP)
                .doubleValue();
        activity.runOnUiThread(new CacheSizeUpdater(this, size));
    }
}
