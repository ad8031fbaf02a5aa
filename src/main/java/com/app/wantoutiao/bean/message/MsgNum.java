/*
 * Unread counts for system messages and board messages, kept as strings, so callers must parse
 * them.
 */
package com.app.wantoutiao.bean.message;

/**
 * 未读消息数
 */
public class MsgNum {

    private String sysMsgNum;//系统消息
    private String boardMsg;//留言

    public String getSysMsgNum() {
        return sysMsgNum;
    }

    public String getBoardMsg() {
        return boardMsg;
    }
}
