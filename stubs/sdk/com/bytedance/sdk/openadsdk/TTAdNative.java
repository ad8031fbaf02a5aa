package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Stand-in for the Bytedance (Toutiao) ad SDK's ad request (com.bytedance.sdk.openadsdk.TTAdNative).
 * Never fills: every request answers onError.
 */
public class TTAdNative {

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    /**
     * Fails at once, whereas the SDK loads ads.
     */
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        listener.onError(20001, "no ad");
    }
}
