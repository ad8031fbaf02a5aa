/*
 * Pairs the share content with the block time, which is kept as a string that the caller must
 * parse.
 */
package com.app.wantoutiao.bean.other;

import com.app.wantoutiao.bean.share.ShareImgData;

/**
 * 分享复活的数据
 */
public class ReshareData {

    private ShareImgData shareInfo;
    private String blockedTime;//封禁时间(毫秒)

    public ShareImgData getShareInfo() {
        return shareInfo;
    }

    public String getBlockedTime() {
        return blockedTime;
    }
}
