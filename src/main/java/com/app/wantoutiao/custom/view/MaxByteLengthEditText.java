/*
 * Text field whose length limit counts bytes: characters below 128 count 1 and all others count 2.
 * setMaxByteLength installs an input filter that trims each insertion to what still fits, and
 * getByteLength measures the current text with the same rule.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按字节限制长度的输入框: 中文等非ASCII字符算2个字节
 */
public class MaxByteLengthEditText extends EditText {

    /**
     * Unlimited by default; no filter exists until setMaxByteLength is called.
     */
    private int maxByteLength = Integer.MAX_VALUE;

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxByteLength(int maxByteLength) {
        this.maxByteLength = maxByteLength;
        // setFilters replaces the whole array, so any earlier filters, such as an XML maxLength,
        // are dropped.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Bytes left after counting the text outside the replaced span from dstart to
                // dend. Limit 10 with "abcd中" (6 bytes) leaves 4 for an insertion at the end.
                int keep = MaxByteLengthEditText.this.maxByteLength - byteLength(dest.subSequence(0, dstart)) - byteLength(dest.subSequence(dend, dest.length()));
                int i = start;
                // With 4 bytes left, typing "中文x" accepts 中 (4 left 2), then 文 (2 left 0), and
                // stops at x, so "中文" is inserted.
                for (; i < end && keep >= byteLength(source.subSequence(i, i + 1)); i++) {
                    keep -= byteLength(source.subSequence(i, i + 1));
                }
                // null keeps the source unchanged; otherwise only the longest prefix that fits is
                // kept.
                return i == end ? null : source.subSequence(start, i);
            }
        }});
    }

    public int getByteLength() {
        return byteLength(getText());
    }

    /**
     * Counts per char, so an emoji stored as two chars counts 4.
     */
    private static int byteLength(CharSequence text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
