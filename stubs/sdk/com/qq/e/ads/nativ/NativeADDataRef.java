package com.qq.e.ads.nativ;

import android.view.View;

/**
 * Stand-in for the GDT (Tencent) SDK's native ad (com.qq.e.ads.nativ.NativeADDataRef). The stand-in
 * NativeAD never fills, so no instance reaches the app.
 */
public interface NativeADDataRef {

    String getTitle();

    String getDesc();

    String getImgUrl();

    void onExposured(View view);

    void onClicked(View view);
}
