/*
 * Keeps a queue of preloaded BaiduVideoResponse ads for one video ad slot. The wrapped AdLoader's
 * load sends a BaiduVideoNative request and appends its results to items. The constructor calls
 * advance once. nextAd takes one ad and calls advance again when fewer than two remain.
 */
package com.app.wantoutiao.ad.banner.video;

import android.content.Context;

import com.app.wantoutiao.ad.AdLoader;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.nativevideo.BaiduVideoNative;
import com.baidu.mobad.nativevideo.BaiduVideoResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：</b>百度视频贴片广告预加载, 每个广告位(adId)一个
 */
public class BaiduVideoAdLoader {
    /**
     * Static map keyed by adId; the shown constructor does not add to it.
     */
    public static Map<String, BaiduVideoAdLoader> loaders = new HashMap<>();

    private final LinkedList<BaiduVideoResponse> ads = new LinkedList<>();
    private final AdLoader<BaiduVideoResponse> loader;

    public BaiduVideoAdLoader(Context context, String adId) {
        // The ads list is handed to AdLoader, so loaded ads land in the queue nextAd polls.
        loader = new AdLoader<BaiduVideoResponse>(0, context, adId, ads) {
            @Override
            protected void load() {
                new BaiduVideoNative(context, placementId, new BaiduVideoNative.BaiduVideoNetworkListener() {
                    @Override
                    public void onNativeLoad(List<BaiduVideoResponse> list) {
                        // A null list or a failure leaves the queue unchanged.
                        if (list != null) {
                            items.addAll(list);
                        }
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode code) {
                    }
                }).makeRequest();
            }
        };
        loader.advance();
    }

    public int getAdCount() {
        return ads.size();
    }

    /**
     * Returns null when empty. Refilling starts once at most one ad is left after the poll.
     */
    public BaiduVideoResponse nextAd() {
        BaiduVideoResponse ad = ads.poll();
        if (ads.size() < 2) {
            loader.advance();
        }
        return ad;
    }
}
