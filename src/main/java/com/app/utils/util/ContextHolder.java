/*
 * Process-wide holder for the application Context, created eagerly. init must run before any call
 * to getContext, which otherwise returns null.
 */
package com.app.utils.util;

import android.content.Context;

/**
 * 保存应用Context，供工具类使用
 */
public class ContextHolder {

	private static final ContextHolder instance = new ContextHolder();

	private Context context;

	private ContextHolder() {}

	public static ContextHolder getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Stores the application Context, so no reference to a passed Activity is kept.
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
