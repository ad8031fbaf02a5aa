/*
 * Sign-in bonus notice text together with the ads shown with it, both as received.
 */
package com.app.wantoutiao.bean.infor;

import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.List;

/**
 * 签到红包
 */
public class BonusInfo {

    private String bonusNotice;
    private List<NativeAd> adList;

    public String getBonusNotice() {
        return bonusNotice;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }
}
