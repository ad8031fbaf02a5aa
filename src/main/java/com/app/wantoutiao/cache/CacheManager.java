/*
 * Lazily created singleton whose remove deletes one key from the shared preferences obtained
 * through PrefsManager. getInstance is synchronized so that two threads cannot each create an
 * instance.
 */
package com.app.wantoutiao.cache;

import android.content.Context;

import com.app.wantoutiao.manager.PrefsManager;

/**
 * 本地缓存的对象(按键存放, 如登录用户 "user_infor")
 */
public class CacheManager {

    private static CacheManager instance;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** 删除键下缓存的对象 */
    public void remove(String key, Context context) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads see the removal straight away.
        PrefsManager.getInstance().getSharedPreferences().edit().remove(key).apply();
    }
}
