/*
 * Routes every View click straight to onViewClick, so subclasses implement a single abstract hook;
 * clicks are not filtered here.
 */
package com.app.wantoutiao.custom.components;

import android.view.View;

/**
 * 点击监听基类: 子类实现 onViewClick
 */
public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
