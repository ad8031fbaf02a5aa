/*
 * Static file helpers: recursive size and delete over a directory tree, and launching the package
 * installer for an apk file.
 */
package com.app.utils.util.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 文件夹的大小与删除; 安装 apk
 */
public class ApkInstaller {

    /**
     * 文件夹(或文件)的字节数; 不存在时为 0
     */
    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            // A missing file is not a directory, and File.length returns 0 for it, which is how
            // the 0 case arises.
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be listed, and such a directory counts
        // as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件夹及其中的一切
     */
    public static void deleteFolder(File file) {
        // Children are deleted first, since File.delete fails on a non-empty directory; the
        // results of delete are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }

    /**
     * 打开系统的安装界面安装 apk; context 可以不是 Activity (如广播)
     */
    public static void install(File apkFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when an activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
