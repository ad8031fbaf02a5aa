/*
 * Process-wide settings kept in static fields: storage paths computed once in the static
 * initializer, plus mutable flags and the session token that other code reads and writes directly.
 * The paths are built from the external storage root and the app's package name, so the class must
 * not load before AppApplication.getInstance() returns the running application.
 */
package com.app.wantoutiao.config;

import android.os.Environment;

import com.app.wantoutiao.app.AppApplication;

import java.io.File;

public class AppConfig {

    /**
     * 存储目录
     */
    public static final String offlineDir;
    public static final String imageDir;
    public static final String apkDir;


    /**
     * app基本信息
     */
    public static int packageChangeCount;
    public static String sessionToken;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, one day; the L makes the product a long.
     */
    public static long pushPromptIntervalMillis = 24 * 60 * 60 * 1000L;
    public static final String appDirName = "wantoutiao";
    public static final String statLabelNews = "";
    public static final String statLabelGallery = "";
    public static final String statLabelVideo = "";
    public static final String statLabelAd = "";
    public static final String statLabelTopic = "";
    public static final String emptyStringF = "";
    public static final String statLabelWeb = "";
    public static final String emptyStringX = "";
    public static final String emptyStringY = "";
    public static final String emptyStringZ = "";
    public static final String gameDownloadType = "18";
    public static final String resUrlPrefix = "res://com.app.wantoutiao/";
    public static final String imageCacheDirName = "imgCache";
    public static boolean translucentStatusBar;
    /** 是否加载图片(移动网络下可关闭) */
    public static boolean loadImages = true;
    /** 金币音效开关, 与 "isSound" 设置同步 */
    public static boolean soundEnabled = true;
    /** 推送弹窗是否正在显示 */
    public static boolean pushDialogShown;
    /** 详情页是否显示横幅广告 */
    public static boolean showBannerAds = true;
    public static boolean flagD;
    public static boolean flagE;
    public static boolean flagG;
    public static boolean flagH;
    public static boolean flagJ = true;
    public static final String fileSeparator = File.separator;
    public static final String sdcardAppDir;
    public static final String androidDataDir;
    public static final String dataRootDir;
    public static final String imageCacheDir;
    public static final String webCacheDir;


    static {
        // For example "<external root>/wantoutiao"; imageDir and apkDir are built under this
        // directory.
        sdcardAppDir = Environment.getExternalStorageDirectory().getAbsolutePath() + fileSeparator + "wantoutiao";
        // For example "<external root>/Android/data/<package name>"; imageCacheDir, dataRootDir,
        // offlineDir and webCacheDir are built under it.
        androidDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + fileSeparator + "Android" + fileSeparator + "data" + fileSeparator +
                AppApplication.getInstance().getPackageName();
        // Spells out "imgCache" directly instead of using imageCacheDirName, so changing one of
        // them does not change the other.
        imageCacheDir = androidDataDir + fileSeparator + "imgCache";
        // Appending the separator and an empty string leaves this as androidDataDir with a
        // trailing separator.
        dataRootDir = androidDataDir + fileSeparator + "";
        offlineDir = androidDataDir + fileSeparator + "offLine";
        imageDir = sdcardAppDir + fileSeparator + "img";
        apkDir = sdcardAppDir + fileSeparator + "apk";
        // Nests a "wantoutiao/web" directory inside the package data directory, separate from
        // sdcardAppDir.
        webCacheDir = androidDataDir + fileSeparator + "wantoutiao" + fileSeparator + "web";
    }
}
