/*
 * Thin Switch subclass: it only defines the XML inflation constructor and passes it straight to
 * Switch.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 设置页的开关: 点击切换选中状态, 再回调点击监听
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
