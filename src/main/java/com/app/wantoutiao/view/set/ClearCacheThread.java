/*
 * Deletes both cache folders off the main thread, then sends an empty message (what 0) to the
 * handler. SetActivity.clearCache passes a ClearCacheHandler, which updates the label.
 */
package com.app.wantoutiao.view.set;

import android.os.Handler;

import com.app.utils.util.file.ApkInstaller;
import com.app.wantoutiao.config.AppConfig;

import java.io.File;

class ClearCacheThread extends Thread {
    final SetActivity activity;
    final Handler handler;

    ClearCacheThread(SetActivity setActivity, Handler handler) {
        super();
        this.activity = setActivity;
        this.handler = handler;
    }

    public void run() {
        ApkInstaller.deleteFolder(new File(AppConfig.androidDataDir));
        ApkInstaller.deleteFolder(new File(AppConfig.sdcardAppDir));
        handler.sendEmptyMessage(0);
    }
}
