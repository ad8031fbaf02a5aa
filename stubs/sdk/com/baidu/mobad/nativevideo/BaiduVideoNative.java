package com.baidu.mobad.nativevideo;

import android.content.Context;

import com.baidu.mobad.feeds.NativeErrorCode;

import java.util.List;

/**
 * Stand-in for the Baidu Mobads SDK's video ad request (com.baidu.mobad.nativevideo.BaiduVideoNative).
 * Never fills: every request answers onNativeFail.
 */
public class BaiduVideoNative {

    public interface BaiduVideoNetworkListener {
        void onNativeLoad(List<BaiduVideoResponse> list);

        void onNativeFail(NativeErrorCode code);
    }

    private final BaiduVideoNetworkListener listener;

    public BaiduVideoNative(Context context, String adPlaceId, BaiduVideoNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once, in the caller's thread, whereas the SDK loads video ads.
     */
    public void makeRequest() {
        listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
    }
}
