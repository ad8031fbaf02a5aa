package com.app.wantoutiao.share;

import android.text.TextUtils;

import com.app.wantoutiao.manager.PrefsManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 登录用户拉黑的用户: 评论等列表里不显示他们; 页面暂停时保存，退出登录时清空
 */
public class ActivityTracker {

    private static final String BLACKLIST_KEY = "blacklist_uids";

    private static ActivityTracker instance;

    /** 拉黑的用户id，还没有时为null */
    private Set<String> tracked;

    private ActivityTracker() {
        String saved = PrefsManager.getInstance().getString(BLACKLIST_KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            tracked = new HashSet<>(Arrays.asList(saved.split(",")));
        }
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public Set<String> getTracked() {
        return tracked;
    }

    public boolean shouldHide(String uid) {
        return tracked != null && uid != null && tracked.contains(uid);
    }

    /** 保存名单 */
    public void pause() {
        PrefsManager.getInstance().putString(BLACKLIST_KEY, tracked == null ? "" : TextUtils.join(",", tracked));
    }

    /** 主页面关闭时保存并释放 */
    public void release() {
        pause();
        instance = null;
    }

    /** 退出登录: 清空名单 */
    public void finishAll() {
        tracked = null;
        pause();
    }
}
