/*
 * Keeps the set of user ids the logged-in user has blocked, loaded at creation from a comma-joined
 * string in preferences. changeBlacklist sends a block or unblock to the server. Only on success
 * does it edit the set, the passed item and its button. Changes stay in memory until pause,
 * release or clear writes the set back.
 */
package com.app.wantoutiao.share;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.interactive.IDefriend;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.user.userinfo.BlacklistButton;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 登录用户拉黑的用户: 评论等列表里不显示他们; 页面暂停时保存，退出登录时清空
 */
public class BlacklistManager {

    private static final String BLACKLIST_KEY = "blacklist_uids";

    private static BlacklistManager instance;

    /** 拉黑的用户id，还没有时为null */
    private Set<String> blockedUids;

    private BlacklistManager() {
        String saved = PrefsManager.getInstance().getString(BLACKLIST_KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            // e.g. "12,34" becomes {"12", "34"}.
            blockedUids = new HashSet<>(Arrays.asList(saved.split(",")));
        }
    }

    public static synchronized BlacklistManager getInstance() {
        if (instance == null) {
            instance = new BlacklistManager();
        }
        return instance;
    }

    /**
     * Returns the live set or null, so callers must check for null.
     */
    public Set<String> getBlockedUids() {
        return blockedUids;
    }

    public boolean shouldHide(String uid) {
        // False for a null uid or when no list exists.
        return blockedUids != null && uid != null && blockedUids.contains(uid);
    }

    /** 保存名单 */
    public void pause() {
        // Joined with commas, the same form the constructor splits; a null or empty set writes "".
        PrefsManager.getInstance().putString(BLACKLIST_KEY, blockedUids == null ? "" : TextUtils.join(",", blockedUids));
    }

    /** 主页面关闭时保存并释放 */
    public void release() {
        pause();
        // The next getInstance builds a new instance, which rereads the list just saved.
        instance = null;
    }

    /** 拉黑或取消拉黑: 服务器成功后更新名单、对象和按钮 */
    public void changeBlacklist(final Context context, final IDefriend defriend, final BlacklistButton button) {
        // The action is the opposite of the item's current state, so a blocked item gets
        // unblocked.
        final boolean blacklist = !defriend.getIInBlacklist();
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("toUid", defriend.getUid());
        // "1" blocks and "0" unblocks.
        params.put("type", blacklist ? "1" : "0");
        HttpHelper.addCommonParams(params);
        HttpHelper.request(ApiConfig.OPERATE_BLACK_URL, new TypeToken<DataBean>() {
        }.getType(), "", params, new RequestCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                // A server error shows its message and leaves the set, item and button unchanged.
                if (!dataBean.noError()) {
                    ToastUtils.showText(dataBean.getNnderstoodMsg());
                    return;
                }
                // The set is created on the first success, which ends the null state.
                if (blockedUids == null) {
                    blockedUids = new HashSet<>();
                }
                if (blacklist) {
                    blockedUids.add(defriend.getUid());
                } else {
                    blockedUids.remove(defriend.getUid());
                }
                defriend.setIInBlacklist(blacklist);
                button.setBlacklisted(blacklist);
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showText(context.getString(R.string.neterror));
            }
        });
    }

    /** 退出登录: 清空名单 */
    public void clear() {
        blockedUids = null;
        // Writes "" so the next load starts empty.
        pause();
    }
}
