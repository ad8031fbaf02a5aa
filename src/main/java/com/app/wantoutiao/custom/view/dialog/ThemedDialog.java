/*
 * Plain Dialog whose only addition is a constructor that takes the theme resource to apply.
 */
package com.app.wantoutiao.custom.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题的对话框
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
