/*
 * Static size helpers that read display metrics through the Context held by ContextHolder, and
 * scale design measurements to the screen by the ratio of screen width to a 750 px design width.
 */
package com.app.utils.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

	/** 设计稿宽度(px): setViewSize 和 setHeight 的尺寸按它与屏幕宽度的比例缩放 */
	private static final int DESIGN_WIDTH = 750;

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
		// Rounds to the nearest pixel by adding 0.5 before truncating. Example: 10 dp at density
		// 2.75 gives 28 px.
		return (int) (dp * metrics().density + 0.5f);
	}

	/** 按设计稿尺寸设置View的宽高 */
	public static void setViewSize(View view, int width, int height) {
		if (view == null) return;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// A view not yet placed in a layout gets new params here.
			params = new ViewGroup.LayoutParams(0, 0);
		}
		// Both dimensions are scaled by width, so proportions hold; multiplying before dividing
		// keeps integer precision. Example: 375 on a 1080 px screen gives 540.
		params.width = width * getScreenWidth() / DESIGN_WIDTH;
		params.height = height * getScreenWidth() / DESIGN_WIDTH;
		view.setLayoutParams(params);
	}

	/** 按设计稿尺寸设置View的高 */
	public static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height * getScreenWidth() / DESIGN_WIDTH;
		view.setLayoutParams(params);
	}

	/** 列表放在滚动页面里时，按条目数(每条 itemHeight dp)撑开高度 */
	public static void fitListHeight(ListView listView, int itemHeight) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) return;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Height is rows times itemHeight plus one divider between each pair of rows. Example: 5
		// rows of 48 dp at density 2 with 1 px dividers give 480 + 4 = 484 px.
		params.height = adapter.getCount() * dip2px(null, itemHeight)
				+ listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
