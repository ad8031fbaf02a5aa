/*
 * Shows one TTFeedAd in an AdItemView row. bindAd feeds the ad's title, first image and
 * description into showAd, then registers the row with the ad for interaction, so no click
 * listener is set here. loadAd starts a feed-ad request with this view as the listener, and
 * onFeedAdLoad binds the first ad returned.
 */
package com.app.wantoutiao.ad.video;

import android.content.Context;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdItemView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>类描述：</b>头条信息流广告条目: 绑定广告数据, 或自己向头条请求一条; 点击由SDK处理
 */
public class TouTiaoNativeView extends AdItemView implements TTAdNative.FeedAdListener {
    /**
     * Set by bindAd; holds the ad bound most recently.
     */
    private TTFeedAd response;

    public TouTiaoNativeView(Context context, int layoutRes, int width, int height) {
        super(context, layoutRes, width, height);
    }

    public void bindAd(TTFeedAd response) {
        this.response = response;
        // Stays empty when the image list is null or empty, so showAd always gets a non-null URL.
        String imageUrl = "";
        if (response.getImageList() != null && response.getImageList().size() > 0) {
            imageUrl = response.getImageList().get(0).getImageUrl();
        }
        showAd(response, response.getTitle(), imageUrl, response.getDescription(), R.drawable.infor_list_home_ad);
        // The row itself is the only entry, and it is passed as both view lists, so the whole row
        // is registered.
        List<View> views = new ArrayList<>();
        views.add(this);
        response.registerViewForInteraction(this, views, views, null);
    }

    /**
     * The request completes later in onFeedAdLoad. The value returned is the response field as it
     * stands when this method returns.
     */
    public TTFeedAd loadAd(String adId, String style) {
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).build();
        TTAdSdk.getAdManager().createAdNative(getContext()).loadFeedAd(slot, this);
        return response;
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // Only the first ad is used. A null or empty list, or an error, leaves the row as it was.
        if (ads != null && ads.size() > 0) {
            bindAd(ads.get(0));
        }
    }
}
