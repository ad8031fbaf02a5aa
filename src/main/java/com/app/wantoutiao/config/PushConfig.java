package com.app.wantoutiao.config;

/**
 * 推送相关配置
 */
public class PushConfig {

    /**
     * Umeng token的key值
     */
    public final static String UMENG_TOKEN_KEY = "umeng_token";

    /**
     * xiaomi regid key值
     */
    public final static String XIAOMI_REGID_KEY = "xiaomi_regid";

    /**
     * aixin token的key值
     */
    public final static String AIXIN_TOKEN_KEY = "aixin_token";

    /**
     * 省流量开关: 开着时移动网络下不加载图片
     */
    public static boolean dataSaverEnabled = false;

    /**
     * 正文字号档位, 与 "text_size" 设置同步
     */
    public static int textSizeIndex = 0;

}
