/*
 * Handler on the looper it is given. It carries out the message codes ToastUtils sends and reads
 * and writes ToastUtils' package-level static fields directly.
 */
package com.app.utils.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Handler处理Toast显示
 */
 final class ToastHandler extends Handler {
	ToastHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ToastUtils.MSG_DISMISS: // 关闭Toast
			// While a show call is building or updating a toast, isBusy is true. Dismissal is then
			// retried every 300 ms instead of cancelling mid-show.
			if (!ToastUtils.isBusy) {
				ToastUtils.cancelAll();
				// Nulling the cached toasts makes the next show call build fresh ones and schedule
				// a new dismissal.
				ToastUtils.iconToast = null;
				ToastUtils.textToast = null;
				break;
			} else {
				sendEmptyMessageDelayed(ToastUtils.MSG_DISMISS, 300);
				break;
			}
		case ToastUtils.MSG_SHOW_TEXT: // 显示文字Toast
			String text = (String) msg.obj;
			if (!TextUtils.isEmpty(text)) {
				// There is no break, so a text message falls through into MSG_REMOVE_VIEW and also removes
				// any popup view.
				Toast.makeText(ContextHolder.getInstance().getContext(), text,
						Toast.LENGTH_SHORT).show();
			}
		case ToastUtils.MSG_REMOVE_VIEW: // 移除弹出的View
			// Needs both the window manager and the view. popupView is cleared only after a
			// successful removal.
			if (ToastUtils.windowManager != null && ToastUtils.popupView != null) {
				try {
					ToastUtils.windowManager.removeView(ToastUtils.popupView);
					ToastUtils.popupView = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
          break;
		}
	}
}
