package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's show params (com.alibaba.baichuan.android.trade.model):
 * how to open the page (OpenType) and whether to go back to the app.
 */
public class AlibcShowParams {

    /**
     * Keeps neither argument, unlike the SDK.
     */
    public AlibcShowParams(OpenType openType, boolean backToApp) {
    }
}
