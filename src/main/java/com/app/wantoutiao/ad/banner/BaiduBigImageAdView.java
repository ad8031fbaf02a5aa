/*
 * Baidu ad item using the standard layout with title and side image (styles 1 and 3).
 */
package com.app.wantoutiao.ad.banner;

import android.content.Context;

import com.app.wantoutiao.R;

/**
 * <b>类描述：</b>百度广告, 样式1/3: 标题加右侧图片
 */
public class BaiduBigImageAdView extends BaiduNativeView {

    public BaiduBigImageAdView(Context context) {
        super(context, R.layout.view_ad_item, 0, 0);
    }

    /**
     * Only width and height reach the base class, where they size the image view.
     */
    public BaiduBigImageAdView(Context context, boolean isList, boolean isFixed, int width, int height) {
        super(context, R.layout.view_ad_item, width, height);
    }
}
