package com.alibaba.baichuan.android.trade;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeSDK (com.alibaba.baichuan.android.trade):
 * nothing was started, so there is nothing to release.
 */
public class AlibcTradeSDK {

    /**
     * The body is empty here, whereas the SDK releases its resources.
     */
    public static void destory() {
    }
}
