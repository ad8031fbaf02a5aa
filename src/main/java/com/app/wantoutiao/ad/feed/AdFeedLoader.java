/*
 * Keeps a queue of preloaded NativeAD (GDT) ads for one slot. The constructor registers itself by
 * adId in the static map and calls advance on the wrapped AdLoader. That AdLoader's load calls
 * loadAD(3) and appends the results to items. nextAd takes one ad and calls advance when fewer
 * than two remain.
 */
package com.app.wantoutiao.ad.feed;

import android.content.Context;

import com.app.wantoutiao.ad.AdLoader;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：</b>广点通原生广告预加载, 每个广告位(adId)一个, 取出后剩余不足时再请求
 */
public class AdFeedLoader {
    /**
     * Keyed by adId. A second loader for the same slot replaces the first in the map.
     */
    public static Map<String, AdFeedLoader> loaders = new HashMap<>();
    /**
     * 由服务端配置 adRevert 设置 (AppControl)
     */
    public static boolean enabled;

    private final LinkedList<NativeADDataRef> ads = new LinkedList<>();
    private final AdLoader<NativeADDataRef> loader;

    public AdFeedLoader(Context context, String adId) {
        loader = new AdLoader<NativeADDataRef>(0, context, adId, ads) {
            @Override
            protected void load() {
                new NativeAD(context, placementId, new NativeAD.NativeAdListener() {
                    @Override
                    public void onADLoaded(List<NativeADDataRef> list) {
                        // A null list or onNoAD leaves the queue unchanged.
                        if (list != null) {
                            items.addAll(list);
                        }
                    }

                    @Override
                    public void onNoAD(int errorCode) {
                    }
                }).loadAD(3);
            }
        };
        loaders.put(adId, this);
        loader.advance();
    }

    public int getAdCount() {
        return ads.size();
    }

    /**
     * Returns null when empty. With 2 queued, 1 remains, so advance is called.
     */
    public NativeADDataRef nextAd() {
        NativeADDataRef ad = ads.poll();
        if (ads.size() < 2) {
            loader.advance();
        }
        return ad;
    }
}
