/*
 * Plain TextView subclass that only forwards the three-argument constructor to TextView, adding no
 * behaviour.
 */
package com.app.utils.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView基类
 */
public class BaseTextView extends TextView {

    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
