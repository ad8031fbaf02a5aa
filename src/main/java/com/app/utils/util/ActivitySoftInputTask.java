/*
 * Runnable that, when run, gets the input method service from the held Activity and asks it to
 * show the soft keyboard for the held EditText.
 */
package com.app.utils.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开输入法
 */
final class ActivitySoftInputTask implements Runnable {

	final EditText editText;
	final Activity activity;

	ActivitySoftInputTask(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void run() {
		final InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing if the service is missing or reports no active input method; flag 0 asks
		// for a plain show request.
		if (imm != null && imm.isActive()) {
			imm.showSoftInput(editText, 0);
		}
	}
}
