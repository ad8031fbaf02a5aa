package com.app.wantoutiao.view.newsdetail;

import android.os.Handler;
import android.os.Message;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;

/**
 * Created as a field of ImageShowActivity, so it handles messages on the thread that created the
 * activity. MSG_DOWNLOAD_SUCCESS carries the saved file path in obj; MSG_DOWNLOAD_FAIL means
 * failure.
 */
class DownloadHandler extends Handler {
    final ImageShowActivity activity;

    DownloadHandler(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ImageShowActivity.MSG_DOWNLOAD_SUCCESS:
                try {
                    ToastUtils.showText(activity.getResources().getString(R.string.detail_image_down_prompt));

                } catch (Exception e) {
                }
                break;
            case ImageShowActivity.MSG_DOWNLOAD_FAIL:
                ToastUtils.showText("下载失败,网络异常");
                break;
        }
    }
}
