package com.app.wantoutiao.bean.interactive;

/**
 * 可拉黑的对象
 */
public interface IDefriend {

    boolean getIInBlacklist();
}
