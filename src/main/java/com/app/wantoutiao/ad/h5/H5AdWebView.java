/*
 * WebView for a server-side ad on a page (type 5). It loads the ad's jump URL and keeps the
 * NativeAd as its tag.
 */
package com.app.wantoutiao.ad.h5;

import android.app.Activity;
import android.webkit.WebView;

import com.app.wantoutiao.bean.ad.NativeAd;

/**
 * <b>类描述：</b>页面上的服务端广告(类型5): 网页形式, 加载广告的地址
 */
public class H5AdWebView extends WebView {

    public H5AdWebView(Activity context) {
        super(context);
    }

    public void bindAd(NativeAd nativeAd) {
        loadUrl(nativeAd.getJumpUrl());
        // The tag holds the bound ad data, the same way AdItemView.showAd does.
        setTag(nativeAd);
    }
}
