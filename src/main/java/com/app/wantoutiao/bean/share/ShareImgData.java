/*
 * One platform's share payload: title, text and link, plus platform and operation codes. All
 * values stay strings, and no code in this class compares or checks the codes.
 */
package com.app.wantoutiao.bean.share;

/**
 * 一个分享平台的分享内容
 */
public class ShareImgData {

    private String type;//分享平台
    private String shareOperateType;//操作类型 1-邀请码,2-晒收入,3-唤醒
    private String shareUrl;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getShareOperateType() {
        return shareOperateType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
