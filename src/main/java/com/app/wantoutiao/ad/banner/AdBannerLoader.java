/*
 * Keeps a queue of preloaded BaiduNative ads for one ad slot and tops it up when it runs low. The
 * constructor registers the instance in the static map by adId and calls advance on the wrapped
 * AdLoader. That AdLoader's load sends a BaiduNative request whose results are appended to its
 * items. nextAd takes one ad and asks for more when fewer than two remain.
 */
package com.app.wantoutiao.ad.banner;

import android.content.Context;

import com.app.wantoutiao.ad.AdLoader;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：</b>百度信息流广告预加载, 每个广告位(adId)一个, 取出后剩余不足时再请求
 */
public class AdBannerLoader {
    /**
     * Static registry keyed by adId. Constructing another loader for the same adId replaces the
     * earlier entry.
     */
    public static Map<String, AdBannerLoader> loaders = new HashMap<>();
    /**
     * 由服务端配置 adRevert 设置 (AppControl)
     */
    public static boolean enabled;

    /**
     * Handed to the AdLoader, so ads that load appends land here, and nextAd drains the same list.
     */
    private final LinkedList<NativeResponse> ads = new LinkedList<>();
    private final AdLoader<NativeResponse> loader;

    public AdBannerLoader(Context context, String adId) {
        loader = new AdLoader<NativeResponse>(0, context, adId, ads) {
            @Override
            protected void load() {
                new BaiduNative(context, placementId, new BaiduNative.BaiduNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> list) {
                        // A null list or a failed request leaves the queue unchanged.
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
        loaders.put(adId, this);
        loader.advance();
    }

    public int getAdCount() {
        return ads.size();
    }

    /**
     * poll returns null when the queue is empty. With 3 queued, 2 remain and no request is made;
     * with 2 queued, 1 remains and advance is called.
     */
    public NativeResponse nextAd() {
        NativeResponse ad = ads.poll();
        if (ads.size() < 2) {
            loader.advance();
        }
        return ad;
    }
}
