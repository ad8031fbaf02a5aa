package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the GDT (Tencent) SDK's native ad request (com.qq.e.ads.nativ.NativeAD).
 * Never fills: every request answers onNoAD.
 */
public class NativeAD {

    /** Error code of an answer without ads. */
    public static final int NO_AD = 501;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(int errorCode);
    }

    private final NativeAdListener listener;

    public NativeAD(Context context, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores count and always calls onNoAD, whereas the SDK requests ads.
     */
    public void loadAD(int count) {
        listener.onNoAD(NO_AD);
    }
}
