package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Baidu Mobads SDK's feed ad request (com.baidu.mobad.feeds.BaiduNative).
 * Never fills: every request answers onNativeFail.
 */
public class BaiduNative {

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }

    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once, in the caller's thread, whereas the SDK loads ads.
     */
    public void makeRequest() {
        listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
    }
}
