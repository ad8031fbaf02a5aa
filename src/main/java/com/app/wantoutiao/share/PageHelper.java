/*
 * Clears an Activity's content view so the page can be rebuilt. Unless told to keep them, it first
 * walks the view tree to detach and destroy every WebView.
 */
package com.app.wantoutiao.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 页面重建前清空旧内容: 移除页面的全部View, 旧页面中的WebView随之销毁
 */
public class PageHelper {

    private final Activity activity;

    /**
     * 为true时保留旧WebView不销毁
     */
    private final boolean keepWebViews;

    public PageHelper(Activity activity, boolean keepWebViews) {
        this.activity = activity;
        this.keepWebViews = keepWebViews;
    }

    /**
     * Returns quietly if the content frame is not found. WebViews are destroyed first, each
     * removed from its own parent, and then removeAllViews detaches everything that remains.
     */
    public void reset() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (!keepWebViews) {
            destroyWebViews(content);
        }
        content.removeAllViews();
    }

    private void destroyWebViews(View view) {
        if (view instanceof WebView) {
            ((ViewGroup) view.getParent()).removeView(view);
            ((WebView) view).destroy();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks the children from last to first because destroyWebViews may remove the child
            // at i, and going backwards keeps the lower indices valid.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                destroyWebViews(group.getChildAt(i));
            }
        }
    }
}
