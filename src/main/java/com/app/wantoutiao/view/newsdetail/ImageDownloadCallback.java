/*
 * Receives DownloadManager events for an image saved from ImageShowActivity and turns them into
 * messages for the activity's handler, which shows a toast. A successful download also asks the
 * media scanner to index the saved file.
 */
package com.app.wantoutiao.view.newsdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.app.wantoutiao.share.DownloadManager;

import java.io.File;

class ImageDownloadCallback extends DownloadManager.DownloadListener {
    final ImageShowActivity activity;

    ImageDownloadCallback(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onFailure() {
        super.onFailure();
        activity.handler.sendEmptyMessage(ImageShowActivity.MSG_DOWNLOAD_FAIL);
    }

    @Override
    public void onSucess(File file) {
        super.onSucess(file);
        // A null file is reported the same way as a failed download.
        if (file == null) {
            activity.handler.sendEmptyMessage(ImageShowActivity.MSG_DOWNLOAD_FAIL);
        } else {
            // ACTION_MEDIA_SCANNER_SCAN_FILE lets the new file show up in gallery apps.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Message msg = Message.obtain();
            msg.what = ImageShowActivity.MSG_DOWNLOAD_SUCCESS;
            // The absolute path goes in obj for the handler; Message.obtain takes the message from
            // Android's shared pool.
            msg.obj = file.getAbsolutePath();
            activity.handler.sendMessage(msg);
        }
    }
}
