/*
 * Baidu ad item using the large layout with title and full-width image (style 2).
 */
package com.app.wantoutiao.ad.banner;

import android.content.Context;

import com.app.wantoutiao.R;

/**
 * <b>类描述：</b>百度广告, 样式2: 标题加通栏大图
 */
public class BaiduFeedAdView extends BaiduNativeView {

    public BaiduFeedAdView(Context context) {
        super(context, R.layout.view_ad_item_large, 0, 0);
    }

    /**
     * Only width and height reach the base class, where they size the image view.
     */
    public BaiduFeedAdView(Context context, boolean isList, boolean isFixed, int width, int height) {
        super(context, R.layout.view_ad_item_large, width, height);
    }
}
