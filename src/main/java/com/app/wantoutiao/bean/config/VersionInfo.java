/*
 * Read-only record of the newest version offered: code, name, update notes and download URL, all
 * strings, so comparing it with the installed version needs parsing.
 */
package com.app.wantoutiao.bean.config;

/**
 * 服务器上的最新版本
 */
public class VersionInfo {

    private String versionCode;
    private String versionName;
    private String updateDesc;
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
