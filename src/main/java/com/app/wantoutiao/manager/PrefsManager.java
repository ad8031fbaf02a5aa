/*
 * Thin singleton over one private SharedPreferences file named by PREFS_NAME, through which the
 * other managers store their state. Writes use apply, so a get right after a put sees the new
 * value while the disk write finishes in the background.
 */
package com.app.wantoutiao.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.wantoutiao.app.AppApplication;

/**
 * SharedPreferences 读写
 */
public class PrefsManager {

    private static final String PREFS_NAME = "wantoutiao";

    private static PrefsManager instance;

    private final SharedPreferences prefs;

    private PrefsManager() {
        // AppApplication.getInstance must already be set before the first getInstance call.
        prefs = AppApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    /**
     * Gives raw access for types that have no wrapper here, such as getInt.
     */
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        // Each put opens its own editor, so several puts are separate commits.
        prefs.edit().putString(key, value).apply();
    }
}
