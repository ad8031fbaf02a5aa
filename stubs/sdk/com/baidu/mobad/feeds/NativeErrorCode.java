package com.baidu.mobad.feeds;

/**
 * Stand-in for the Baidu Mobads SDK's error code (com.baidu.mobad.feeds.NativeErrorCode).
 */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
