/*
 * Logged-in user's profile and session data. uid and token have no setters, while headPic,
 * nickName, signature, autonym and alipay have setters, so a profile edit can update this object
 * in place.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 登录用户信息
 */
public class UserInfor {

    private String uid;
    private String token;
    private String headPic;
    private String nickName;
    private String signature;
    private String autonym;
    private String alipay;
    private String bindAli;
    /**
     * The user's task data, replaceable as a whole through setTask.
     */
    private UserTask task;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAutonym() {
        return autonym;
    }

    public void setAutonym(String autonym) {
        this.autonym = autonym;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setBindAli(String bindAli) {
        this.bindAli = bindAli;
    }

    public UserTask getTask() {
        return task;
    }

    public void setTask(UserTask task) {
        this.task = task;
    }
}
