/*
 * Extends the task reward result with what a chest-opening response carries: sharing data, share
 * button and description text, a list of share images, and the next open time and current time.
 * Both times are kept as raw strings. Its grant check and reward toast come unchanged from
 * GetTaskBean.
 */
package com.app.wantoutiao.bean.infor;

import com.app.wantoutiao.bean.share.ShareImgData;

import java.util.List;

public class ChestBean extends GetTaskBean {

    private ShareImgData shareInfo;
    private String shareBtn;
    private String shareDesc;
    /**
     * Stored as a string, like curTime, so comparing the two means parsing both first.
     */
    private String nextOpenTime;
    private String curTime;
    /**
     * Null until set; the getter hands back the held list itself.
     */
    private List<ShareImgData> shareList;

    public ShareImgData getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareImgData shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getShareBtn() {
        return shareBtn;
    }

    public void setShareBtn(String shareBtn) {
        this.shareBtn = shareBtn;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getNextOpenTime() {
        return nextOpenTime;
    }

    public void setNextOpenTime(String nextOpenTime) {
        this.nextOpenTime = nextOpenTime;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public List<ShareImgData> getShareList() {
        return shareList;
    }

    public void setShareList(List<ShareImgData> shareList) {
        this.shareList = shareList;
    }
}
