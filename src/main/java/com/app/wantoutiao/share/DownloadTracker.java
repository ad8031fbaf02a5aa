/*
 * Process-wide map from download URL to percent done; being a ConcurrentHashMap, download threads
 * can write while the UI reads, with no extra locking.
 */
package com.app.wantoutiao.share;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载进度(0-100)，按下载地址记录；DownloadManager 下载时写入，下载完的为 100
 */
public class DownloadTracker {

    public static final Map<String, Integer> progressMap = new ConcurrentHashMap<>();
}
