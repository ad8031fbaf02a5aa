/*
 * Receives the result of the floating-icon logo download that MainActivity.initTabs starts. On
 * success it decodes the file through BitmapUtils.decodeScaled with 150 by 150 and posts the
 * bitmap to an ImageSetHandler. On failure it posts an empty message to a DefaultImageHandler.
 * Both handlers are bound to the main looper, so the view changes run there whatever thread the
 * callback arrives on.
 */
package com.app.wantoutiao.view.main;

import android.graphics.Bitmap;
import android.os.Message;

import com.app.utils.util.image.BitmapUtils;
import com.app.wantoutiao.share.DownloadManager;

import java.io.File;

class ImageLoadCallback extends DownloadManager.DownloadListener {
    final MainActivity activity;

    ImageLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSucess(File result) {
        // With a null file no handler is created, so the icon stays as initTabs left it.
        if (result != null) {
            Bitmap bm = BitmapUtils.decodeScaled(result, 150.0, 150.0);
            Message message = new Message();
            message.obj = bm;
            new ImageSetHandler(this, activity.getMainLooper()).sendMessage(message);
        }
    }

    /**
     * 加载图片失败，则采用默认图片
     */
    @Override
    public void onFailure() {
        new DefaultImageHandler(this, activity.getMainLooper()).sendEmptyMessage(0);
    }
}
