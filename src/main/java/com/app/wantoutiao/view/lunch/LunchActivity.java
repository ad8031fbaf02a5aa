/*
 * Shows the splash screen while two requests run: the channel list fetch and the start-up
 * configuration. A valid configuration is written into preferences under the keys other screens
 * read, and the ads to preload are saved. If the request fails or returns an error, the values
 * saved on an earlier run stay in place. Either way the main screen opens, but not before
 * SHOW_TIME has passed since onCreate and not if this activity is already finishing. This screen
 * does not finish itself after starting the main screen.
 */
package com.app.wantoutiao.view.lunch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.base.PermissionActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.AppControl;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.ChannelManager;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.view.main.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 启动页: 取启动配置交给各页面(存到它们读的偏好里), 提前取频道列表, 然后打开主界面(主界面关闭启动页)
 */
public class LunchActivity extends PermissionActivity {

    /** 启动页至少显示的时间 */
    private static final long SHOW_TIME = 2000L;

    /**
     * Taken in onCreate before the requests start, so request time counts toward the minimum
     * display time.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunch);
        ActivityStack.getInstance().push(this);
        startTime = System.currentTimeMillis();
        // 第一次运行时频道列表要等服务器返回, 启动页显示期间先取
        ChannelManager.getInstance().getChannels();
        RequestParams params = new RequestParams();
        HttpHelper.addCommonParams(params);
        HttpHelper.request(ApiConfig.APP_START_UP_URL, new TypeToken<DataBean<AppControl>>() {
        }.getType(), "", params, new RequestCallback<DataBean<AppControl>>() {
            @Override
            public void onSuccess(DataBean<AppControl> bean) {
                // An error reply is handled like a network failure: nothing is saved, and the main
                // screen still opens.
                if (bean.noErrorData()) {
                    saveConfig(bean.getData());
                }
                openMain();
            }

            @Override
            public void onError(VolleyError error) {
                // 没有配置时用上次保存的
                openMain();
            }
        });
    }

    private void saveConfig(AppControl control) {
        PrefsManager prefs = PrefsManager.getInstance();
        AppControl.LinkInfo link = control.getLinkInfo();
        // When the link info is missing, empty strings are stored, so a link from an earlier run
        // is cleared rather than kept.
        prefs.putString("linkUrl", link != null ? link.getLinkUrl() : "");
        prefs.putString("linkName", link != null ? link.getLinkName() : "");
        prefs.putString("linkLogo", link != null ? link.getLinkLogo() : "");
        prefs.putBoolean("isListPlay", control.getIsListPlay());
        prefs.putString("ad_circle", control.getAdCircle());
        prefs.putBoolean(PrefKeys.videoTabVisibleKey, control.getShowVideo());
        prefs.putBoolean(PrefKeys.shoutuTabVisibleKey, control.getShowPrentice());
        // The activity list is stored as JSON, or as an empty string when absent.
        prefs.putString(PrefKeys.MINE_BANNER, control.getActivityList() != null
                ? new Gson().toJson(control.getActivityList()) : "");
        control.setAdRevertValue();
        AdManager.saveAds(control.getPreloadAdList());
    }

    private void openMain() {
        // Waits only for the rest of SHOW_TIME. Example: a reply after 500 ms waits 1500 ms; a
        // reply after 3000 ms gives -1000, which is clamped to 0.
        long wait = Math.max(0, SHOW_TIME - (System.currentTimeMillis() - startTime));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user has left during the wait, the main screen is not started.
                if (!isFinishing()) {
                    startActivity(new Intent(LunchActivity.this, MainActivity.class));
                }
            }
        }, wait);
    }
}
