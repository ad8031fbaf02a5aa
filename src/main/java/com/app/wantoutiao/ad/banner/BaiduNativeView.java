/*
 * Baidu native ad item that shows an ad either handed over through bindAd or fetched for itself
 * through loadAd. The fetched list's first entry goes through bindAd. Binding fills the views,
 * records an impression and enables click handling. Clicks are forwarded to the bound response.
 */
package com.app.wantoutiao.ad.banner;

import android.content.Context;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdItemView;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

/**
 * <b>类描述：</b>百度信息流广告条目: 绑定广告数据, 或自己向百度请求一条
 */
public class BaiduNativeView extends AdItemView implements View.OnClickListener, BaiduNative.BaiduNativeNetworkListener {
    /**
     * Set only by bindAd; it is the response onClick forwards to.
     */
    private NativeResponse response;

    public BaiduNativeView(Context context, int layoutRes, int width, int height) {
        super(context, layoutRes, width, height);
    }

    public void bindAd(NativeResponse response) {
        this.response = response;
        // The views are filled and tagged before the impression is recorded against this view.
        showAd(response, response.getTitle(), response.getImageUrl(), response.getDesc(), R.drawable.infor_list_home_ad);
        response.recordImpression(this);
        setOnClickListener(this);
    }

    /**
     * Returns the currently bound response. The newly requested ad arrives later through
     * onNativeLoad.
     */
    public NativeResponse loadAd(String adId, String style) {
        new BaiduNative(getContext(), adId, this).makeRequest();
        return response;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // Only the first ad is used; an empty list or a failure leaves the view as it was.
        if (list != null && list.size() > 0) {
            bindAd(list.get(0));
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode code) {
    }

    @Override
    public void onClick(View v) {
        response.handleClick(v);
    }
}
