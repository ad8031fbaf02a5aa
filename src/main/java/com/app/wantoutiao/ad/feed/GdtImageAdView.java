/*
 * GDT ad item using the standard layout with title and side image (styles 1 and 3).
 */
package com.app.wantoutiao.ad.feed;

import android.content.Context;

import com.app.wantoutiao.R;

/**
 * <b>类描述：</b>广点通广告, 样式1/3: 标题加右侧图片
 */
public class GdtImageAdView extends GdtNativeView {

    public GdtImageAdView(Context context) {
        super(context, R.layout.view_ad_item, 0, 0);
    }

    /**
     * Only width and height are passed on, to size the image.
     */
    public GdtImageAdView(Context context, boolean isList, boolean isFixed, int width, int height) {
        super(context, R.layout.view_ad_item, width, height);
    }
}
