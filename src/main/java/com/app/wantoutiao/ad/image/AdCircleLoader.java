/*
 * Keeps a queue of preloaded feed ads for one ad slot. createLoader returns a NativeAdLoader whose
 * load() fetches through AdClient and appends the results to that loader's items. Each instance
 * registers itself in the static loaders map under its ad id.
 */
package com.app.wantoutiao.ad.image;

import android.content.Context;

import com.app.wantoutiao.ad.AdCache;
import com.app.wantoutiao.ad.NativeAdLoader;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.AdData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：</b>搜狗信息流广告预加载, 每个广告位(adId)一个
 */
public class AdCircleLoader extends AdCache<AdData> {
    /**
     * Keyed by ad id. A later instance for the same id replaces the earlier entry through
     * HashMap.put, and nothing here removes entries.
     */
    public static Map<String, AdCircleLoader> loaders = new HashMap<>();

    public AdCircleLoader(Context context, NativeAd ad) {
        super(context, ad);
        loaders.put(ad.getAdId(), this);
    }

    @Override
    protected NativeAdLoader<AdData> createLoader(int index, Context context, NativeAd ad, LinkedList<AdData> adList) {
        return new NativeAdLoader<AdData>(index, context, ad, adList) {
            @Override
            protected void load() {
                // Each load() builds a new AdClient. The result arrives later in one of the two
                // callbacks, and a failure adds nothing to items.
                new AdClient(context, ad.getAdId()).fetch(new AdClient.FetchListener() {
                    @Override
                    public void onLoaded(List<AdData> list) {
                        // A null list leaves items unchanged, and an empty list adds nothing.
                        if (list != null) {
                            items.addAll(list);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }
        };
    }
}
