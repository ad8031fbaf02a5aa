/*
 * GDT banner ad on an activity page, which requests its own ad by the slot id taken from the
 * NativeAd data.
 */
package com.app.wantoutiao.ad.feed;

import android.app.Activity;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.ad.NativeAd;

/**
 * <b>类描述：</b>页面上的广点通横幅广告: 按广告位自己请求
 */
public class GdtAdView extends GdtNativeView {

    public GdtAdView(Activity context) {
        super(context, R.layout.view_ad_item_large, 0, 0);
    }

    public void bindAd(NativeAd nativeAd) {
        loadAd(nativeAd.getAdId(), nativeAd.getStyle());
    }
}
