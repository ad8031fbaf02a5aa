/*
 * Baidu banner ad item on an activity page (style 5) using the large layout.
 */
package com.app.wantoutiao.ad.banner;

import android.app.Activity;

import com.app.wantoutiao.R;

/**
 * <b>类描述：</b>页面上的百度横幅广告, 样式5
 */
public class BaiduSplashAdView extends BaiduNativeView {

    public BaiduSplashAdView(Activity context) {
        super(context, R.layout.view_ad_item_large, 0, 0);
    }
}
