/*
 * Adds nothing to ViewNewsBigImg: the constructor passes the view straight through, so that view
 * must contain the same ids.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;

/**
 * 图片频道的大图行, 与 ViewNewsBigImg 相同, 只是布局不同
 */
public class ViewPicBigImg extends ViewNewsBigImg {

    public ViewPicBigImg(View view) {
        super(view);
    }
}
