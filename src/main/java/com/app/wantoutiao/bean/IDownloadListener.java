/*
 * Download events keyed by url: begin, progress, end with a path, or failure.
 */
package com.app.wantoutiao.bean;

/**
 * 下载状态的监听
 */
public interface IDownloadListener {

    void onDownloadBegin(String url);

    void onDownloadProgress(int progress);

    void onDownloadEnd(String path);

    void onDownloadFail(String url);
}
