package com.baidu.mobad.feeds;

import android.view.View;

/**
 * Stand-in for the Baidu Mobads SDK's feed ad (com.baidu.mobad.feeds.NativeResponse). The stand-in
 * BaiduNative never fills, so no instance reaches the app.
 */
public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
