/*
 * Completes a download that ImageShowActivity deferred until WRITE_EXTERNAL_STORAGE was granted.
 * On grant it saves the image at the activity's current index into AppConfig.imageDir, using the
 * same file-name rule as onClick and the activity's downloadCallback. Denial does nothing.
 */
package com.app.wantoutiao.view.newsdetail;

import com.app.wantoutiao.base.PermissionActivity;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.share.DownloadManager;

import java.util.ArrayList;

class StoragePermissionCallback implements PermissionActivity.PermissionCallback {
    final ImageShowActivity activity;

    StoragePermissionCallback(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The index was checked in ImageShowActivity.onClick before the permission request. The
        // name is the URL text after the last slash plus ".jpg".
        String fileName = activity.imageUrls.get(activity.currentIndex).substring(activity.imageUrls.get(activity.currentIndex).lastIndexOf("/") + 1) + ".jpg";
        DownloadManager.getInstance().download(activity.imageUrls.get(activity.currentIndex), AppConfig.imageDir, fileName, activity.downloadCallback);

    }

    @Override
    public void onDenied(ArrayList<String> permissions) {

    }
}
