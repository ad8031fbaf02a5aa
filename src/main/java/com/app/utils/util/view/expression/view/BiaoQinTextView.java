/*
 * TextView for comment content; setContent passes the string straight to setText with no further
 * processing.
 */
package com.app.utils.util.view.expression.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示评论内容的文字
 */
public class BiaoQinTextView extends TextView {

    public BiaoQinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setText(content);
    }
}
