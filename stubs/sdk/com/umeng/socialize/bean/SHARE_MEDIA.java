package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform names (com.umeng.socialize.bean.SHARE_MEDIA): only
 * the platforms the app shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}
