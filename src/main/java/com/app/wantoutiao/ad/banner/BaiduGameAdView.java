/*
 * Baidu ad item on an activity page (style 6) that requests its own ad by slot id.
 */
package com.app.wantoutiao.ad.banner;

import android.app.Activity;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.ad.NativeAd;

/**
 * <b>类描述：</b>页面上的百度游戏广告, 样式6: 按广告位自己请求
 */
public class BaiduGameAdView extends BaiduNativeView {

    public BaiduGameAdView(Activity context) {
        super(context, R.layout.view_ad_item_large, 0, 0);
    }

    /**
     * The ad data supplies the slot id and style for loadAd.
     */
    public void bindAd(NativeAd nativeAd) {
        loadAd(nativeAd.getAdId(), nativeAd.getStyle());
    }
}
