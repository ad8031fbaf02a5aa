/*
 * Shows transient messages in three ways: a bottom overlay view with an optional click listener,
 * removed after 3 s; a cached text Toast; and a cached icon-plus-text Toast. The static fields
 * here are shared with ToastHandler, which runs on the main looper and removes the overlay or
 * cancels and drops the cached toasts. The show methods set isBusy while they work so that a
 * pending dismissal waits. Repeats within 2 s are skipped.
 */
package com.app.utils.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.utils.R;

/**
 * Toast工具类
 */
public class ToastUtils {

	/**
	 * The messages ToastHandler handles.
	 */
	static final int MSG_DISMISS = 0;
	/**
	 * Case labels in ToastHandler's switch, so the three values must stay distinct.
	 */
	static final int MSG_SHOW_TEXT = 1;
	static final int MSG_REMOVE_VIEW = 2;

	/**
	 * Bound to the main looper, so all dismiss and remove work runs on the UI thread whatever
	 * thread sends the message.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler handler = new ToastHandler(Looper.getMainLooper());

	static WindowManager windowManager;
	static View popupView;
	private static PopupWindow popupWindow;
	private static WindowManager.LayoutParams layoutParams;

	private static boolean isPopupShowing;

	/**
	 * Shared by showText and showIconText, so an icon toast also restarts the 2-second window that
	 * suppresses a repeated text.
	 */
	private static long lastShowTime;

	private static String lastText = "";
	private static int lastIconRes;

	/**
	 * True while a show method builds or updates a toast; ToastHandler postpones MSG_DISMISS until
	 * it is false.
	 */
	static boolean isBusy = false;
	static Toast textToast;
	static Toast iconToast;

	public static void showWithoutAction(String text) {
		showWithAction(text, null);
	}

	public static void showWithAction(String btnText, View.OnClickListener onClickListener) {
		Context context = ContextHolder.getInstance().getContext();
		// A null context or empty text does nothing.
		if (context == null || TextUtils.isEmpty(btnText)) return;
		try {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			popupView = LayoutInflater.from(context).inflate(R.layout.toast_text, null);
			((TextView) popupView.findViewById(android.R.id.text1)).setText(btnText);
			popupView.setOnClickListener(onClickListener);
			// TYPE_TOAST window that never takes focus, pinned to the bottom. If adding it throws,
			// the text is shown as a plain toast instead.
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			layoutParams.gravity = Gravity.BOTTOM;
			windowManager.addView(popupView, layoutParams);
			// The overlay is removed 3000 ms after it is added.
			handler.sendEmptyMessageDelayed(MSG_REMOVE_VIEW, 3000);
		} catch (Exception e) {
			popupView = null;
			showText(btnText);
		}
	}

	public static void removePopupView() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_REMOVE_VIEW);
		}
	}

	public static void cancelAll() {
		if (iconToast != null) {
			iconToast.cancel();
		}

		if (textToast != null) {
			textToast.cancel();
		}
	}

	/**
	 * Can be called from any thread. The handler shows a system toast and, through the case
	 * fall-through, also removes any overlay.
	 */
	public static void postToast(String text) {
		Message msg = new Message();
		msg.what = MSG_SHOW_TEXT;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	public static void showText(String text) {
		if (TextUtils.isEmpty(text)) return;

		// Over 8 characters gets LENGTH_LONG and a 3000 ms dismissal, for example a 10-character
		// text. Otherwise it gets LENGTH_SHORT and 2000 ms.
		boolean useLongTime = text.length() > 8;

		// The same text within 2000 ms of the last show is ignored.
		if (text.equals(lastText) && System.currentTimeMillis() - lastShowTime < 2000) {
			return;
		} else {
			lastText = text;
			lastShowTime = System.currentTimeMillis();
		}
		isBusy = true;

		// A dismissal is scheduled only when the toast is created. Later calls that reuse the
		// cached toast just replace its text and duration.
		if (textToast == null) {
			try {
				textToast = new Toast(ContextHolder.getInstance().getContext());
				textToast.setGravity(Gravity.CENTER, 0, 0);
				if (useLongTime) {
					textToast.setDuration(Toast.LENGTH_LONG);
				} else {
					textToast.setDuration(Toast.LENGTH_SHORT);
				}
				View layout = LayoutInflater.from(ContextHolder.getInstance().getContext()).inflate(R.layout.toast_text, null);
				TextView textView = (TextView) layout.findViewById(android.R.id.text1);
				textView.setText(text);
				textToast.setView(layout);

				if (useLongTime) {
					handler.sendEmptyMessageDelayed(MSG_DISMISS, 3000);
				} else {
					handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
				}
			} catch (Exception e) {
				// Resetting isBusy before the immediate dismissal lets the handler clear the
				// half-built state at once rather than retrying.
				isBusy = false;
				handler.sendEmptyMessage(MSG_DISMISS);
				return;
			}
		} else {
			if (textToast.getView() != null) {
				TextView textView = (TextView) textToast.getView().findViewById(android.R.id.text1);
				textView.setText(text);
				if (useLongTime) {
					textToast.setDuration(Toast.LENGTH_LONG);
				} else {
					textToast.setDuration(Toast.LENGTH_SHORT);
				}
			}
		}

		textToast.show();
		isBusy = false;
	}

	/**
	 * show icon and text, the duration is 2S, and the toast will be canceled after this time.
	 * @param iconRes icon resource id
	 * @param text the text
	 */
	public static void showIconText(int iconRes, String text) {

		// Suppression is keyed on the icon id only, so the same icon within 2 s is skipped even
		// with different text.
		if (ContextHolder.getInstance().getContext() == null || (iconRes == lastIconRes && System.currentTimeMillis() - lastShowTime < 2000)) {
			return;
		} else {
			lastIconRes = iconRes;
			lastShowTime = System.currentTimeMillis();
		}
		isBusy = true;

		if (iconToast == null) {
			try {
				iconToast = new Toast(ContextHolder.getInstance().getContext());
				iconToast.setGravity(Gravity.CENTER, 0, 0);
				iconToast.setDuration(Toast.LENGTH_SHORT);
				View layout = LayoutInflater.from(ContextHolder.getInstance().getContext()).inflate(R.layout.toast_icon_text, null);
				ImageView imageView = (ImageView) layout.findViewById(android.R.id.icon);
				imageView.setImageResource(iconRes);
				TextView textView = (TextView) layout.findViewById(android.R.id.text1);
				textView.setText(text);
				iconToast.setView(layout);

				handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
			} catch (Exception e) {
				isBusy = false;
				handler.sendEmptyMessage(MSG_DISMISS);
				return;
			}
		} else {
			// A cached toast with no view is left unshown.
			if (iconToast.getView() == null) {
				isBusy = false;
				return;
			}
			ImageView imageView = (ImageView) iconToast.getView().findViewById(android.R.id.icon);
			if (imageView != null) {
				imageView.setImageResource(iconRes);
			}

			TextView textView = (TextView) iconToast.getView().findViewById(android.R.id.text1);
			if (textView != null) {
				textView.setText(text);
			}
		}

		iconToast.show();
		isBusy = false;
	}

	/**
	 * No repeat suppression here. The Toast uses the given context, but its layout is inflated
	 * from ContextHolder's context. Nulling iconToast after show means the scheduled dismissal's
	 * cancelAll does not cancel this toast, and it also drops any previously cached icon toast.
	 */
	public static void showIconTextInContext(int iconRes, String text, Context context) {
		try {
			iconToast = new Toast(context);
			iconToast.setGravity(Gravity.CENTER, 0, 0);
			iconToast.setDuration(Toast.LENGTH_SHORT);
			View layout = LayoutInflater.from(ContextHolder.getInstance().getContext()).inflate(R.layout.toast_icon_text, null);
			ImageView imageView = (ImageView) layout.findViewById(android.R.id.icon);
			imageView.setImageResource(iconRes);
			TextView textView = (TextView) layout.findViewById(android.R.id.text1);
			textView.setText(text);
			iconToast.setView(layout);

			handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
			iconToast.show();
			iconToast = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
