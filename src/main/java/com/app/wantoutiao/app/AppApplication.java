/*
 * Application subclass that publishes itself as a process-wide static context in onCreate and
 * hands it to ContextHolder. Both getters return the same instance and return null until onCreate
 * has run.
 */
package com.app.wantoutiao.app;

import android.app.Application;
import android.content.Context;

import com.app.utils.util.ContextHolder;

/**
 * 应用入口，保存全局Context
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppConfig and the utility layer read the context from here, so it is set before anything else runs.
        instance = this;
        ContextHolder.getInstance().init(this);
    }
}
