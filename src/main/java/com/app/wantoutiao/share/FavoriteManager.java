/*
 * Sends favorite and unfavorite requests for an article through one lazily created singleton, and
 * skips the call when no user is logged in. Both public methods go through send, which fills uid
 * and articleId, signs them and fires the request without a callback.
 */
package com.app.wantoutiao.share;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.reflect.TypeToken;

/**
 * 用户收藏的视频: 收藏和取消收藏发给服务器
 */
public class FavoriteManager {

    private static FavoriteManager instance;

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }

    /**
     * @return 未登录时 false, 否则请求已发出
     */
    public boolean addFavorite(String articleId) {
        return send(ApiConfig.ADD_FAVORITE_URL, articleId);
    }

    public boolean removeFavorite(String articleId) {
        return send(ApiConfig.DEL_FAVORITES_URL, articleId);
    }

    /**
     * The boolean only reports that a request was queued. The server's answer is ignored because
     * no callback is passed, and the empty tag means HttpHelper.cancel cannot reach it.
     */
    private boolean send(String url, String articleId) {
        if (!UserManager.getInstance().isLogin()) {
            return false;
        }
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("articleId", articleId);
        // Must come after the other puts, since the signature covers every parameter present at
        // this point.
        HttpHelper.addCommonParams(params);
        HttpHelper.request(url, new TypeToken<DataBean<String>>() {
        }.getType(), "", params, null);
        return true;
    }
}
