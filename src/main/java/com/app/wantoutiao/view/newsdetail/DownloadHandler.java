package com.app.wantoutiao.view.newsdetail;

import android.os.Handler;
import android.os.Message;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;

/**
 * Created as a field of ImageShowActivity, so it handles messages on the thread that created the
 * activity. 1010 carries the saved file path in obj. 1011 means failure.
 */
class DownloadHandler extends Handler {
    final ImageShowActivity activity;

    DownloadHandler(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1010:
                try {
                    String filePath = (String) msg.obj;
                    ToastUtils.showText(activity.getResources().getString(R.string.detail_image_down_prompt));

                } catch (Exception e) {
                }
                break;
            case 1011:
                ToastUtils.showText("下载失败,网络异常");
                break;
        }
    }
}
