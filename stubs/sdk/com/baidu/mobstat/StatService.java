/*
 * Every method is empty here, whereas the SDK records statistics.
 */
package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu Mobstat SDK (com.baidu.mobstat.StatService): page and event statistics.
 * Records nothing.
 */
public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }
}
