/*
 * One sign-in day's reward: status, gold amount and condition text, all strings, so status must be
 * compared as a string.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 签到一天的奖励
 */
public class SignBean {

    private String rewardStatus;//0未达到，1可领取，2已领取
    private String rewardGold;
    private String condition;//领取条件

    public String getRewardStatus() {
        return rewardStatus;
    }

    public String getRewardGold() {
        return rewardGold;
    }

    public String getCondition() {
        return condition;
    }
}
