package com.app.utils.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

	private static DisplayMetrics metrics() {
		return ContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static int getDpi() {
		return metrics().densityDpi;
	}

	/** dp 转 px; context 可为 null */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * metrics().density + 0.5f);
	}
}
