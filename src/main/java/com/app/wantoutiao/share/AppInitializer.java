/*
 * Runs at main screen startup. It copies saved settings into static fields of PushConfig and
 * AppConfig and passes the image-loading switch to ImageLoader. When push is on, it schedules the
 * push alarm again.
 */
package com.app.wantoutiao.share;

import android.content.SharedPreferences;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.PushNotificationManager;

/**
 * 主页启动时的初始化: 把设置页的开关读回内存，推送开着时排定取推送新闻
 */
public class AppInitializer {

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init() {
        // 默认值与设置页相同: 字号 1, 省流量关, 音效开, 推送开
        SharedPreferences prefs = PrefsManager.getInstance().getSharedPreferences();
        PushConfig.textSizeIndex = prefs.getInt(PrefKeys.textSizeKey, 1);
        PushConfig.dataSaverEnabled = prefs.getBoolean(PrefKeys.wifiKey, false);
        // Read with a literal key, unlike the PrefKeys constants above.
        AppConfig.soundEnabled = prefs.getBoolean("isSound", true);
        // 省流量开着且在移动网络时不加载图片
        AppConfig.loadImages = !(PushConfig.dataSaverEnabled && NetworkUtils.getNetworkType() == NetworkUtils.NETWORK_MOBILE);
        // With data saver on, images still load over Wi-Fi; the loader only receives the flag
        // computed above.
        ImageLoader.getInstance().setLoadImages(AppConfig.loadImages);
        // Push defaults to on, so a fresh install schedules the alarm, and enablePush also writes
        // the switch back as true.
        if (prefs.getBoolean(PrefKeys.pushEnabledKey, true)) {
            PushNotificationManager.getInstance().enablePush();
        }
    }
}
