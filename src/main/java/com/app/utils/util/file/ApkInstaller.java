package com.app.utils.util.file;

import java.io.File;

/**
 * 文件夹的大小与删除
 */
public class ApkInstaller {

    /**
     * 文件夹(或文件)的字节数; 不存在时为 0
     */
    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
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
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }
}
