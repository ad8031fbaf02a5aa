/*
 * Carries only the follow status string returned by a follow action.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 关注操作后的关注状态
 */
public class AttentionStautsBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
