/*
 * Public fields with no accessors; selected marks the chosen avatar.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 可选的头像
 */
public class AvatarBean {

    public String headId;
    public String url;
    public String name;
    public boolean selected;//是否选中
}
