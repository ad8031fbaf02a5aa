/*
 * GDT ad item using the large layout with title and full-width image (style 2).
 */
package com.app.wantoutiao.ad.feed;

import android.content.Context;

import com.app.wantoutiao.R;

/**
 * <b>类描述：</b>广点通广告, 样式2: 标题加通栏大图
 */
public class GdtLargeAdView extends GdtNativeView {

    public GdtLargeAdView(Context context) {
        super(context, R.layout.view_ad_item_large, 0, 0);
    }

    /**
     * Only width and height are passed on, to size the image.
     */
    public GdtLargeAdView(Context context, boolean isList, boolean isFixed, int width, int height) {
        super(context, R.layout.view_ad_item_large, width, height);
    }
}
