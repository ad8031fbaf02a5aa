/*
 * One system message: title, content and time, all read-only strings.
 */
package com.app.wantoutiao.bean.message;

/**
 * 一条系统消息
 */
public class SystemMsgBean {

    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
