/*
 * Static helper that inflates list item layouts through the application-wide context, so callers
 * need no Context of their own.
 */
package com.app.wantoutiao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.wantoutiao.app.AppApplication;

/**
 * 列表条目布局的加载
 */
final class ViewInflater {

    private ViewInflater() {
    }

    static View inflate(int layoutRes, ViewGroup root) {
        return LayoutInflater.from(AppApplication.getInstance()).inflate(layoutRes, root);
    }
}
