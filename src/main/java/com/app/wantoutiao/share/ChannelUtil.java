/*
 * Reads the "channel" meta-data value from the app manifest once and caches it in a static field.
 */
package com.app.wantoutiao.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道标识: 读清单里的 meta-data "channel"
 */
public class ChannelUtil {

    private static String channel;

    public static String getChannel(Context context, String defaultChannel) {
        // Only a null result is retried on the next call; a found value, even "", stays cached.
        if (channel == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                channel = info.metaData == null ? null : info.metaData.getString("channel");
            } catch (Exception e) {
                channel = null;
            }
        }
        // A missing, failed or empty value gives defaultChannel, e.g. "" returns the default.
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }
}
