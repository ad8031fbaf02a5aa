package com.app.wantoutiao.bean.message;

/**
 * 一条系统消息
 */
public class SystemMsgBean {
}
