/*
 * Holds the ads for one video's start, pause and end slots; nothing here sets them, so each is
 * null unless filled from data.
 */
package com.app.wantoutiao.bean.ad;

/**
 * 视频贴片广告：片头、暂停、片尾
 */
public class NativeAdVideo {

    private NativeAd head;
    private NativeAd pause;
    private NativeAd tail;
    /**
     * Kept as the raw string; callers must parse it.
     */
    private String insertAdTime;//片头广告时长

    public NativeAd getHead() {
        return head;
    }

    public NativeAd getPause() {
        return pause;
    }

    public NativeAd getTail() {
        return tail;
    }

    public String getInsertAdTime() {
        return insertAdTime;
    }
}
