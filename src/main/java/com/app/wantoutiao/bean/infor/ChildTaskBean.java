/*
 * Plain holder for one subtask: its button label and button type, title, type, jump target and
 * reward time. All are strings with no defaults, so any field stays null until its setter runs.
 */
package com.app.wantoutiao.bean.infor;

public class ChildTaskBean {
    private String childButton;
    private String childButtonType;
    private String childTitle;
    private String childType;
    private String jumpUrl;
    /**
     * Raw string; no parsing or validation happens here.
     */
    private String rewardTime;

    public String getChildButton() {
        return childButton;
    }

    public void setChildButton(String childButton) {
        this.childButton = childButton;
    }

    public String getChildButtonType() {
        return childButtonType;
    }

    public void setChildButtonType(String childButtonType) {
        this.childButtonType = childButtonType;
    }

    public String getChildTitle() {
        return childTitle;
    }

    public void setChildTitle(String childTitle) {
        this.childTitle = childTitle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(String rewardTime) {
        this.rewardTime = rewardTime;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }
}
