package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Bytedance (Toutiao) ad SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk and its
 * TTAdManager): hands out the never-filling TTAdNative.
 */
public class TTAdSdk {

    public static TTAdSdk getAdManager() {
        return new TTAdSdk();
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
