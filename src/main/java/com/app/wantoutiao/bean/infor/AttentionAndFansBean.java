/*
 * One user in a following or fans list; status is the only field that can change after parsing,
 * through setStatus.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 关注和粉丝列表中的一个用户
 */
public class AttentionAndFansBean {

    private String uid;
    private String nickName;
    private String status;//0未关注

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
