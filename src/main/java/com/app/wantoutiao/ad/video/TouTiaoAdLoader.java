/*
 * Keeps preloaded TTFeedAd items for one ad slot. createLoader returns a NativeAdLoader whose
 * load() asks the TTAdSdk ad manager for feed ads with the slot's code id and appends what arrives
 * to the loader's items. Each instance registers itself in the static loaders map under its ad id,
 * and the static enabled flag is held here as well.
 */
package com.app.wantoutiao.ad.video;

import android.content.Context;

import com.app.wantoutiao.ad.AdCache;
import com.app.wantoutiao.ad.NativeAdLoader;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：</b>头条(类型31)信息流广告预加载, 每个广告位(adId)一个
 */
public class TouTiaoAdLoader extends AdCache<TTFeedAd> {
    /**
     * Keyed by ad id. A later loader for the same id replaces the earlier entry through
     * HashMap.put, and nothing here removes entries.
     */
    public static Map<String, TouTiaoAdLoader> loaders = new HashMap<>();
    /**
     * 由服务端配置 adRevert 设置 (AppControl)
     */
    public static boolean enabled;

    public TouTiaoAdLoader(Context context, NativeAd ad) {
        super(context, ad);
        loaders.put(ad.getAdId(), this);
    }

    @Override
    protected NativeAdLoader<TTFeedAd> createLoader(int index, Context context, NativeAd ad, LinkedList<TTFeedAd> adList) {
        return new NativeAdLoader<TTFeedAd>(index, context, ad, adList) {
            @Override
            protected void load() {
                // Only the code id is set on the slot.
                AdSlot slot = new AdSlot.Builder().setCodeId(ad.getAdId()).build();
                // A new ad native object is made for each load. The result arrives later in one of
                // the two callbacks, and an error adds nothing to items.
                TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(slot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        // A null list leaves items unchanged.
                        if (ads != null) {
                            items.addAll(ads);
                        }
                    }
                });
            }
        };
    }
}
