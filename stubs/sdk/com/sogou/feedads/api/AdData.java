package com.sogou.feedads.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Sogou feed ads SDK's ad (com.sogou.feedads.api.AdData). The stand-in AdClient
 * never fills, so no instance reaches the app.
 */
public interface AdData {

    String getTitle();

    String getImageUrl();

    void onAdImpression(Context context);

    void onAdClick(Activity activity);
}
