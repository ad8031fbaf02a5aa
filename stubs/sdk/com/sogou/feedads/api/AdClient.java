package com.sogou.feedads.api;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Sogou feed ads SDK's ad request (com.sogou.feedads.api.AdClient).
 * Never fills: every request answers onFailed.
 */
public class AdClient {

    public interface FetchListener {
        void onLoaded(List<AdData> list);

        void onFailed(String msg);
    }

    public AdClient(Context context, String mid) {
    }

    /**
     * Always calls onFailed at once, whereas the SDK fetches ads.
     */
    public void fetch(FetchListener listener) {
        listener.onFailed("no ad");
    }
}
