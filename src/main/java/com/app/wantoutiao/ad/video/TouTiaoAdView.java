/*
 * Row variant of TouTiaoNativeView that inflates view_ad_item; the second constructor passes only
 * width and height on to the parent.
 */
package com.app.wantoutiao.ad.video;

import android.content.Context;

import com.app.wantoutiao.R;

/**
 * <b>类描述：</b>头条广告, 样式1/3: 标题加右侧图片
 */
public class TouTiaoAdView extends TouTiaoNativeView {

    public TouTiaoAdView(Context context) {
        super(context, R.layout.view_ad_item, 0, 0);
    }

    public TouTiaoAdView(Context context, boolean isList, boolean isFixed, int width, int height) {
        super(context, R.layout.view_ad_item, width, height);
    }
}
