package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Bytedance (Toutiao) ad SDK's ad image (com.bytedance.sdk.openadsdk.TTImage).
 */
public interface TTImage {

    String getImageUrl();
}
