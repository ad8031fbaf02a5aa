/*
 * Events of one download: start, progress, the raw response stream, and a finished path or a
 * failure code.
 */
package com.app.wantoutiao.bean;

import java.io.InputStream;

/**
 * 下载过程的回调
 */
public interface IDownloadCallback {

    void onDownloadProgress(int progress);

    void onDownloadStart();

    void onDownloadFailed(int errorCode, String message);

    void onDownloadResponse(InputStream responseStream);

    void onDownloadFinish(String path);
}
