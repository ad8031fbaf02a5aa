/*
 * Handles the message ClearCacheThread sends when deletion ends: resets the label to "0.0MB",
 * which confirmClearCache treats as an empty cache, and shows the success toast.
 */
package com.app.wantoutiao.view.set;

import android.os.Handler;
import android.os.Message;

import com.app.utils.util.ToastUtils;

class ClearCacheHandler extends Handler {

    final SetActivity activity;

    ClearCacheHandler(SetActivity setActivity) {
        super();
        this.activity = setActivity;
    }

    public void handleMessage(Message message) {
        activity.cacheSizeView.setText("0.0MB");
        ToastUtils.showText(activity.getString(com.app.wantoutiao.R.string.set_clear_cache_suces));
    }
}
