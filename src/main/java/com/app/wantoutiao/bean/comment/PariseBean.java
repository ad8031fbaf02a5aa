/*
 * Mutable record of one user who praised a comment: id, nickname and avatar, each with a getter
 * and setter. CommentDetail keeps a list of these.
 */
package com.app.wantoutiao.bean.comment;

/**
 * 点赞的用户
 */
public class PariseBean {

    private String uid;
    private String nickName;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
