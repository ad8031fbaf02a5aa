/*
 * Holds a user's task and account progress as strings from the server and turns them into display
 * values and yes/no flags. Many getters put in a default when the field is null or empty. The
 * invite count, apprentice count and remaining-read getters also write that default back, so
 * calling them changes state. Progress values in "done/total" form go through isReached. The
 * comment, share and invite state getters store its result in the shared flag field, so flag holds
 * whichever was computed last. changeRemainReadNum counts remaining reads down by one per call.
 */
package com.app.wantoutiao.bean.infor;

import android.text.TextUtils;

import com.app.utils.util.NumberUtil;

import java.util.List;

public class UserTask {

    private String shareNum;
    private String level;
    private String militaryExploit;
    private String militarPay;
    private String mobileBind;
    private String dayPay;
    private String dayExploit;
    private String isLevelUp;
    private String rankName;
    private String nextRankName;

    private String rankIcon;
    private String nextRankIcon;
    private String militaryExploitDiff;
    private String firstLogin;
    private String inviteNum;
    private String wxAttion;
    private String signIn;
    private String commentNum;
    private String militaryDiff;
    private String rewardWx;
    private String rewardMobile;
    private String rewardSignSeven;
    private String rewardSignThirty;
    private String rewardInviteTen;
    private String cash;
    private String gold;
    private String isBbonus;
    private String signDays;
    private List<SignLasting> signList;
    private String exchangeUrl;
    /**
     * Overwritten by getCommentState, getShareState and getInviteState; it holds only the most
     * recent result, not one per task.
     */
    private boolean flag = false;
    private String isEvaluated; //0-未评过分，1-已评过分
    private String prenticeNum; // 徒弟人数
    private String fans; // 粉丝
    private String follows; // 关注
    private String dayPayMax;
    private String dayExploitMax;
    private String signNotice;
    private String rewardUrl;
    private String prevRankName;
    private String prevRankIcon;
    private String remainReadNum;

    /**
     * Null or empty cash reads as "0.00"; any other string comes back as is, with no number
     * formatting.
     */
    public String getCash() {
        return TextUtils.isEmpty(cash)? "0.00":cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    /**
     * Same default as getCash.
     */
    public String getGold() {
        return TextUtils.isEmpty(gold)? "0.00":gold;
    }

    public String getPrenticeNum() {
        // With no apprentice count set, this falls back to the invite count and stores it, so
        // later calls keep that value even if inviteNum changes. With both empty it yields "0"
        // through getInviteNum.
        if (TextUtils.isEmpty(prenticeNum)) {
            prenticeNum = getInviteNum();
        }
        return prenticeNum;
    }

    public void setPrenticeNum(String prenticeNum) {
        this.prenticeNum = prenticeNum;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getExchangeUrl() {
        return exchangeUrl;
    }

    public void setExchangeUrl(String exchangeUrl) {
        this.exchangeUrl = exchangeUrl;
    }

    public boolean getIsEvaluated() {
        // True only when the field is set and is not "0"; null and empty both count as not
        // evaluated.
        return !TextUtils.isEmpty(isEvaluated) && !TextUtils.equals("0", isEvaluated);
    }

    public void setIsEvaluated(String isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public String getSignNotice() {
        return signNotice;
    }

    public void setSignNotice(String signNotice) {
        this.signNotice = signNotice;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }

    public String getFans() {
        // Null or empty reads as "0"; follows, signDays and the reward getters below follow the
        // same rule.
        return TextUtils.isEmpty(fans)? "0":fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return TextUtils.isEmpty(follows)? "0":follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getSignDays() {
        return TextUtils.isEmpty(signDays)? "0":signDays;
    }

    public void setSignDays(String signDays) {
        this.signDays = signDays;
    }

    public List<SignLasting> getSignList() {
        return signList;
    }

    public void setSignList(List<SignLasting> signList) {
        this.signList = signList;
    }

    public String getDayPayMax() {
        // Only null gets the "0" default here; unlike the isEmpty checks above, an empty string is
        // returned unchanged. dayExploitMax works the same way.
        return dayPayMax == null? "0":dayPayMax;
    }

    public void setDayPayMax(String dayPayMax) {
        this.dayPayMax = dayPayMax;
    }

    public String getDayExploitMax() {
        return dayExploitMax == null? "0":dayExploitMax;
    }

    public void setDayExploitMax(String dayExploitMax) {
        this.dayExploitMax = dayExploitMax;
    }

    public String getRewardWx() {
        return TextUtils.isEmpty(rewardWx) ? "0" : rewardWx;
    }

    public void setRewardWx(String rewardWx) {
        this.rewardWx = rewardWx;
    }

    public String getRewardMobile() {
        return TextUtils.isEmpty(rewardMobile) ? "0" : rewardMobile;
    }

    public void setRewardMobile(String rewardMobile) {
        this.rewardMobile = rewardMobile;
    }

    public String getRewardSignSeven() {
        return TextUtils.isEmpty(rewardSignSeven) ? "0" : rewardSignSeven;
    }

    public void setRewardSignSeven(String rewardSignSeven) {
        this.rewardSignSeven = rewardSignSeven;
    }

    public String getRewardSignThirty() {
        return TextUtils.isEmpty(rewardSignThirty) ? "0" : rewardSignThirty;
    }

    public void setRewardSignThirty(String rewardSignThirty) {
        this.rewardSignThirty = rewardSignThirty;
    }

    public String getRewardInviteTen() {
        return TextUtils.isEmpty(rewardInviteTen) ? "0" : rewardInviteTen;
    }

    public void setRewardInviteTen(String rewardInviteTen) {
        this.rewardInviteTen = rewardInviteTen;
    }

    public boolean getIsBbonus() { // 0-未领取，1-已领取
        // True only for exactly "1"; null or any other value means not collected.
        return TextUtils.equals("1", isBbonus);
    }

    public void setIsBbonus(String isBbonus) {
        this.isBbonus = isBbonus;
    }

    /**
     * Leaves every field null and flag false, so the getters' defaults apply until setters run.
     */
    public UserTask() {

    }

    /**
     * Sets 28 fields in parameter order. signDays, signList, exchangeUrl, isEvaluated,
     * prenticeNum, fans, follows, dayPayMax, dayExploitMax, signNotice, rewardUrl, prevRankName
     * and prevRankIcon stay null.
     */
    public UserTask(String shareNum, String level, String militaryExploit, String militarPay, String mobileBind, String dayPay, String dayExploit, String isLevelUp, String rankName, String nextRankName,
                    String rankIcon, String nextRankIcon, String militaryExploitDiff, String firstLogin, String inviteNum, String wxAttion,
                    String signIn, String commentNum, String militaryDiff, String rewardWx, String rewardMobile,
                    String rewardSignSeven, String rewardSignThirty, String rewardInviteTen, String cash, String gold,
                    String isBbonus, String remainReadNum) {
        this.shareNum = shareNum;
        this.level = level;
        this.militaryExploit = militaryExploit;
        this.militarPay = militarPay;
        this.mobileBind = mobileBind;
        this.dayPay = dayPay;
        this.dayExploit = dayExploit;
        this.isLevelUp = isLevelUp;
        this.rankName = rankName;
        this.nextRankName = nextRankName;
        this.rankIcon = rankIcon;
        this.nextRankIcon = nextRankIcon;
        this.militaryExploitDiff = militaryExploitDiff;
        this.firstLogin = firstLogin;
        this.inviteNum = inviteNum;
        this.wxAttion = wxAttion;
        this.signIn = signIn;
        this.commentNum = commentNum;
        this.militaryDiff = militaryDiff;
        this.rewardWx = rewardWx;
        this.rewardMobile = rewardMobile;
        this.rewardSignSeven = rewardSignSeven;
        this.rewardSignThirty = rewardSignThirty;
        this.rewardInviteTen = rewardInviteTen;
        this.cash = cash;
        this.gold = gold;
        this.isBbonus = isBbonus;
        this.remainReadNum = remainReadNum;
    }

    public boolean getCommentState() {
        // Comment progress uses 5 as the total when the string has no "/total" part, and the
        // result also replaces flag.
        String commentNum = getCommentNum();
        flag = isReached(commentNum, flag, 5);
        return flag;
    }

    public boolean getShareState() {
        // Share progress uses the same fallback total of 5.
        String shareNum = getShareNum();
        flag = isReached(shareNum, flag, 5);
        return flag;
    }

    public boolean getInviteState() {
        // Invite progress falls back to a total of 1, so a bare "1" is reached while "0" is not.
        String inviteNum = getInviteNum();
        flag = isReached(inviteNum, flag, 1);
        return flag;
    }

    // Progress strings look like "done/total"; true once done reaches total.
    private boolean isReached(String num, boolean flag, int size) {
        // Null or empty progress counts as not reached.
        if (num != null && !TextUtils.isEmpty(num)) {
            String[] arrays = num.split("/");
            int done = NumberUtil.parseInt(arrays[0], 0);
            // With no "/" part the total is size. For example, "3/5" gives false, "5/5" gives
            // true, and "7" with size 5 gives true.
            int total = arrays.length > 1 ? NumberUtil.parseInt(arrays[1], size) : size;
            // Done at or above total counts as reached, so "6/5" is also true.
            if (done < total) {
                flag = false;
            } else {
                flag = true;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    public String getMilitaryDiff() {
        return militaryDiff;
    }

    public void setMilitaryDiff(String militaryDiff) {
        this.militaryDiff = militaryDiff;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }


    public String getNextRankIcon() {
        return nextRankIcon;
    }

    public void setNextRankIcon(String nextRankIcon) {
        this.nextRankIcon = nextRankIcon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMilitaryExploit() {
        return militaryExploit;
    }

    public void setMilitaryExploit(String militaryExploit) {
        this.militaryExploit = militaryExploit;
    }

    public String getMilitarPay() {
        return militarPay;
    }

    public void setMilitarPay(String militarPay) {
        this.militarPay = militarPay;
    }

    public boolean getMobileBind() { // 是否绑定手机号，1-已绑定，0-未绑定
        // True for anything but exactly "0", so null or an unknown value counts as bound.
        return !TextUtils.equals("0", mobileBind);
    }

    public void setMobileBind(String mobileBind) {
        this.mobileBind = mobileBind;
    }

    public String getDayPay() {
        return dayPay;
    }

    public void setDayPay(String dayPay) {
        this.dayPay = dayPay;
    }

    public String getDayExploit() {
        return dayExploit;
    }

    public void setDayExploit(String dayExploit) {
        this.dayExploit = dayExploit;
    }

    public boolean getIsLevelUp() {
        // Same rule as getMobileBind: only "0" means no level-up.
        return !TextUtils.equals("0", isLevelUp);
    }

    public void setIsLevelUp(String isLevelUp) {
        this.isLevelUp = isLevelUp;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getNextRankName() {
        return nextRankName;
    }

    public void setNextRankName(String nextRankName) {
        this.nextRankName = nextRankName;
    }


    public String getMilitaryExploitDiff() {
        return militaryExploitDiff;
    }

    public void setMilitaryExploitDiff(String militaryExploitDiff) {
        this.militaryExploitDiff = militaryExploitDiff;
    }

    public boolean getFirstLogin() {
        // True unless the value is exactly "0/1"; null, "1/1" or any other string yields true.
        return !TextUtils.equals("0/1", firstLogin);
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getInviteNum() {
        // Null or empty is replaced by "0" and stored, which also feeds getPrenticeNum's fallback.
        if (TextUtils.isEmpty(inviteNum)) inviteNum = "0";
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public boolean getWxAttion() {  //是否有关注微信号，1-是，0-否
        // Only exactly "0" reads as not following; null counts as following.
        return !TextUtils.equals("0", wxAttion);
    }

    public void setWxAttion(String wxAttion) {
        this.wxAttion = wxAttion;
    }

    public boolean getSignIn() {
        // Same check as getFirstLogin: only "0/1" yields false.
        return !TextUtils.equals("0/1", signIn);
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getPrevRankName() {
        return prevRankName;
    }

    public void setPrevRankName(String prevRankName) {
        this.prevRankName = prevRankName;
    }

    public String getPrevRankIcon() {
        return prevRankIcon;
    }

    public void setPrevRankIcon(String prevRankIcon) {
        this.prevRankIcon = prevRankIcon;
    }

    public String getRemainReadNum() {
        // A missing count is set to "50" and stored, the same start value changeRemainReadNum
        // passes to its parse.
        if (TextUtils.isEmpty(remainReadNum)) {
            remainReadNum = "50";
        }
        return remainReadNum;
    }

    public void setRemainReadNum(String remainReadNum) {
        this.remainReadNum = remainReadNum;
    }

    public void changeRemainReadNum() {
        // Parses the stored count with 50 as the second argument, subtracts one and stores the
        // result as a decimal string, so "12" becomes "11" and "0" becomes "-1".
        int i = NumberUtil.parseInt(remainReadNum, 50) - 1;
        remainReadNum = String.valueOf(i);
    }
}
