/*
 * One candidate for an ad slot, set wholly in the constructor; only getters are exposed, so it
 * does not change after creation.
 */
package com.app.wantoutiao.bean.ad;

/**
 * 同一广告位的一个候选广告
 */
public class AdIdBean {

    private String adType;
    private String adId;
    private String serialId;
    /**
     * Stored exactly as given, with no range check here.
     */
    private int rates;//权重
    private String style;

    public AdIdBean(String adType, String adId, String serialId, int rates, String style) {
        this.adType = adType;
        this.adId = adId;
        this.serialId = serialId;
        this.rates = rates;
        this.style = style;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public String getSerialId() {
        return serialId;
    }

    public int getRates() {
        return rates;
    }

    public String getStyle() {
        return style;
    }
}
