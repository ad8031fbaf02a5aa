/*
 * Runnable that shows the soft keyboard for the held view. It gets the input method service from
 * the view's own context and does nothing when that service is missing or inactive.
 */
package com.app.utils.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 打开输入法
 */
final class SoftInputShowTask implements Runnable {

	final View view;

	SoftInputShowTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		final InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.showSoftInput(view, 0);
		}
	}
}
