package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize.ShareAction). No platform
 * app (WeChat, QQ...) can be reached, so share() reports the share as not done: the listener gets
 * onStart and then onError.
 */
public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Always calls onStart and then onError, never onResult, whereas Umeng opens the platform app
     * to share.
     */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new Throwable("2008 没有安装应用"));
        }
    }
}
