/*
 * An opened sign-in bonus: the reward amount, a description with placeholders, the styled texts
 * that fill them, share images and ads.
 */
package com.app.wantoutiao.bean.infor;

import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.share.ShareImgData;

import java.util.List;

/**
 * 拆开的签到红包
 */
public class OpenBouns {

    /**
     * The amount is kept as a string, exactly as received.
     */
    private String rewardMoney;
    private String desc;//含占位符<::>的说明
    private List<ReplaceBean> replaceList;//依次替换占位符的文字
    private List<ShareImgData> shareList;
    private List<NativeAd> adList;

    public String getRewardMoney() {
        return rewardMoney;
    }

    public String getDesc() {
        return desc;
    }

    public List<ReplaceBean> getReplaceList() {
        return replaceList;
    }

    public List<ShareImgData> getShareList() {
        return shareList;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }
}
