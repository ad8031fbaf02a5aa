/*
 * Reads the active network from ConnectivityManager, classifies it as none, WiFi or mobile, and
 * caches the answer in netState as a side effect. Until the first call, netState reads as
 * NETWORK_WIFI.
 */
package com.app.wantoutiao.share;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.wantoutiao.app.AppApplication;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /** 最近一次取到的网络类型 */
    public static int netState = NETWORK_WIFI;

    /** 0 无网络, 1 WiFi, 2 移动网络 */
    public static int getNetworkType() {
        // A missing service, no active network, or a network that exists but is not connected all
        // count as NETWORK_NONE.
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            netState = NETWORK_NONE;
        } else {
            // Any connected type other than WiFi, Ethernet for example, is reported as
            // NETWORK_MOBILE.
            netState = info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
        }
        return netState;
    }
}
