/*
 * Row holder for a text-only news item: it binds only the shared fields and stores itself as the
 * view's tag so the view can be reused.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;

public class ViewNewsNoImg extends ViewNewsParent {

    public ViewNewsNoImg(View view) {
        initView(view);
    }

    public void initView(View view) {
        super.initView(view);
        view.setTag(this);
    }
}
