package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcPage (com.alibaba.baichuan.android.trade.page):
 * a Taobao page by its URL.
 */
public class AlibcPage {

    /**
     * The URL is dropped, unlike the SDK.
     */
    public AlibcPage(String url) {
    }
}
