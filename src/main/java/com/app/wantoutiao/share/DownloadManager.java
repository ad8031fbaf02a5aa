/*
 * Downloads a file on a new thread per call, writes it to dir/fileName and reports through
 * IDownloadCallback on that same thread. Work in the callbacks must move to the main thread on its
 * own if it touches the UI. The address goes through HttpHelper.rewrite, while
 * DownloadTracker.progressMap is keyed by the url as passed. DownloadListener adapts the callback
 * to three simpler hooks.
 */
package com.app.wantoutiao.share;

import com.app.wantoutiao.bean.IDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 每个文件一个后台线程，地址按 HttpHelper 的服务器设置改写；回调都在下载线程上；进度记在 DownloadTracker
 */
public class DownloadManager {

    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 下载 url 到 dir/fileName (目录不存在时创建)，已有同名文件则覆盖
     */
    public void download(final String url, final String dir, final String fileName, final IDownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadStart();
                File file = new File(dir, fileName);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(HttpHelper.rewrite(url)).openConnection();
                    // Any status other than 200 reports that code and stops before a file is
                    // created, and the outer finally still disconnects.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        callback.onDownloadFailed(connection.getResponseCode(), "下载失败,网络异常");
                        return;
                    }
                    // Creates missing directories; FileOutputStream overwrites an existing file.
                    file.getParentFile().mkdirs();
                    // -1 when the server sends no length, and then no progress is reported.
                    int total = connection.getContentLength();
                    int done = 0;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Percent done: e.g. 500 of 2000 bytes gives 25.
                                DownloadTracker.progressMap.put(url, done * 100 / total);
                                callback.onDownloadProgress(done * 100 / total);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } catch (Exception e) {
                    // A failure partway deletes the partial file and reports code 0.
                    file.delete();
                    callback.onDownloadFailed(0, "下载失败,网络异常");
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Reached only after a full copy, so 100 marks completion in the tracker.
                DownloadTracker.progressMap.put(url, 100);
                callback.onDownloadFinish(file.getAbsolutePath());
            }
        }).start();
    }

    /**
     * 只关心开始、失败和下载好的文件的回调
     */
    public static class DownloadListener implements IDownloadCallback {

        /**
         * Empty hooks to override: onStart and onFailure take no arguments, onSucess receives the
         * finished file, and progress and the raw stream are ignored.
         */
        public void onStart() {
        }

        public void onFailure() {
        }

        public void onSucess(File file) {
        }

        @Override
        public void onDownloadStart() {
            onStart();
        }

        @Override
        public void onDownloadProgress(int progress) {
        }

        @Override
        public void onDownloadFailed(int errorCode, String message) {
            onFailure();
        }

        @Override
        public void onDownloadResponse(InputStream responseStream) {
        }

        @Override
        public void onDownloadFinish(String path) {
            // Wraps the finished path in a File for onSucess.
            onSucess(new File(path));
        }
    }
}
