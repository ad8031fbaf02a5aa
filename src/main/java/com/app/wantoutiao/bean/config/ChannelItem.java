/*
 * Read-only record of one channel: its id, display name and type id, all strings.
 */
package com.app.wantoutiao.bean.config;

/**
 * 一个频道
 */
public class ChannelItem {

    private String id;
    private String name;
    private String typeid;//频道类型

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeid() {
        return typeid;
    }
}
