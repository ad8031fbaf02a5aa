package com.baidu.mobad.nativevideo;

/**
 * Stand-in for the Baidu Mobads SDK's video ad (com.baidu.mobad.nativevideo.BaiduVideoResponse).
 * The stand-in BaiduVideoNative never fills, so no instance reaches the app.
 */
public interface BaiduVideoResponse {
}
