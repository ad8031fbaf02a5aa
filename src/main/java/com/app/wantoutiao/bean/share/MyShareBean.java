/*
 * Holds the invite activity's title and description plus one ShareImgData per platform. The list
 * has no default, so it stays null unless it is filled.
 */
package com.app.wantoutiao.bean.share;

import java.util.List;

/**
 * 我的页邀请好友的分享配置
 */
public class MyShareBean {

    private String activityTitle;
    private String activityDesc;
    private List<ShareImgData> shareList;

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public List<ShareImgData> getShareList() {
        return shareList;
    }
}
