package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize.UMShareAPI): the screens hand
 * it their activity results. There is no platform app to return from, so it does nothing.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Ignores results, whereas Umeng passes them to the share flow.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
