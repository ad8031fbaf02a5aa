/*
 * Shows one AdData in an AdItemView row. bindAd passes the ad's title and image, with the
 * NativeAd's summary, to showAd; it then reports an impression and makes the row clickable.
 * onClick forwards a tap to that same AdData. loadAd fetches ads for the NativeAd's ad id itself
 * and binds the first one.
 */
package com.app.wantoutiao.ad.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdItemView;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.AdData;

import java.util.List;

/**
 * <b>类描述：</b>搜狗信息流广告条目: 绑定广告数据, 或自己向搜狗请求一条
 */
public class SogouAdView extends AdItemView implements View.OnClickListener {
    /**
     * Null until bindAd runs; onClick reads it.
     */
    private AdData adData;

    public SogouAdView(Context context) {
        super(context, R.layout.view_ad_item, 0, 0);
    }

    public void bindAd(AdData adData, NativeAd nativeAd, int mapId) {
        this.adData = adData;
        showAd(adData, adData.getTitle(), adData.getImageUrl(), nativeAd.getSummary(), R.drawable.infor_list_home_ad);
        // Reported on every bindAd call, so binding the same view again reports another
        // impression.
        adData.onAdImpression(getContext());
        // Set only after adData is stored, so onClick never sees a null adData.
        setOnClickListener(this);
    }

    public void loadAd(final NativeAd nativeAd, final int mapId) {
        new AdClient(getContext(), nativeAd.getAdId()).fetch(new AdClient.FetchListener() {
            @Override
            public void onLoaded(List<AdData> list) {
                // Only the first ad is bound. A null or empty list, or a failure, leaves the row
                // as it was.
                if (list != null && list.size() > 0) {
                    bindAd(list.get(0), nativeAd, mapId);
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cast needs the view to have been created with an Activity context; any other Context
        // throws ClassCastException here.
        adData.onAdClick((Activity) getContext());
    }
}
