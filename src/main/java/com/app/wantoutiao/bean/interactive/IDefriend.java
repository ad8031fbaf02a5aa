/*
 * Something that can be blacklisted: its user id and a blacklist flag that can be read and
 * written.
 */
package com.app.wantoutiao.bean.interactive;

/**
 * 可拉黑的对象
 */
public interface IDefriend {

    boolean getIInBlacklist();

    void setIInBlacklist(boolean inBlacklist);

    /** 被拉黑的用户id */
    String getUid();
}
