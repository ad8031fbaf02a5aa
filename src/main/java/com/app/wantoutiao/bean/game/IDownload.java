/*
 * Getter-only view of a downloadable app: its URL, local path, title, package name and display
 * details.
 */
package com.app.wantoutiao.bean.game;

/**
 * 可下载的应用
 */
public interface IDownload {

    String getIUrl();

    String getIPath();

    String getITitle();

    String getIPackageName();

    String getITag();

    String getIGameId();

    String getIAppIcon();

    String getIGameSummary();

    String getISize();
}
