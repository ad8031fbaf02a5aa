package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Bytedance (Toutiao) ad SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd). The
 * stand-in TTAdNative never fills, so no instance reaches the app.
 */
public interface TTFeedAd {

    interface AdInteractionListener {
    }

    String getTitle();

    String getDescription();

    List<TTImage> getImageList();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);
}
