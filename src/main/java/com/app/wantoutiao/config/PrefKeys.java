/*
 * Central list of shared-preference key strings, so that readers and writers use the same names.
 * Only the string values matter to storage; the mixed constant naming styles change nothing.
 */
package com.app.wantoutiao.config;

/**
 * SharedPreferences 的键
 */
public class PrefKeys {

    /** 首页引导已看过(首页 GuideListener 写的 "main_show"); 之后"我的"页才显示它的引导 */
    public static final String HOME_UNLOCK = "main_show";
    /**
     * Each value must stay unique, because two constants with the same string would read and write
     * one stored entry.
     */
    public static final String KEY_GUIDE_COMMENT = "guide_comment";
    public static final String MINE_BANNER = "mine_banner";
    public static final String NATIVE_AD_CACHE = "native_ad_cache";
    public static final String NO_SIGN_BONUS = "no_sign_bonus";
    public static final String PUSH_TIP_SHOWN = "push_tip_shown";
    /**
     * Changing any value here leaves data already saved under the old string unread, because
     * existing preferences keep their old keys.
     */
    public static final String RESHARE_BLOCK_TIME = "reshare_block_time";
    public static final String RESHARE_DIALOG_SHOW_TIME = "reshare_dialog_show_time";
    /** "我的"页引导已走完; 之后"我的"页开始显示时直接弹红包(FragmentBinder.onPageShown) */
    public static final String SIGN_AND_BIND = "sign_and_bind";
    public static final String SIGN_BONUS_PENDING = "sign_bonus_pending";
    public static final String SIGN_HONGBAO_CLOSED = "sign_hongbao_closed";
    public static final String SIGN_HONGBAO_FLAG = "sign_hongbao_flag";
    public static final String SIGN_REWARD_FLAG = "sign_reward_flag";
    /**
     * Tab visibility flags are stored one per key, so each tab can be toggled on its own.
     */
    public static final String myTabVisibleKey = "my_tab_visible";
    public static final String permissionRequestedKey = "permission_requested";
    public static final String pushEnabledKey = "push_enabled";
    public static final String pushPromptTimeKey = "push_prompt_time";
    public static final String shoutuTabVisibleKey = "shoutu_tab_visible";
    /**
     * Read and written under this exact string wherever it is used; renaming only the constant is
     * harmless.
     */
    public static final String textSizeKey = "text_size";
    public static final String videoTabVisibleKey = "video_tab_visible";
    public static final String wifiKey = "wifi";
    /** 已登录用户的信息(JSON) */
    public static final String USER_INFOR = "user_infor";
}
