/*
 * Keeps the channel tab lists in shared preferences as Gson JSON under three keys: the last server
 * list, the user's chosen channels and the remaining channels. getChannels prefers the user list
 * and falls back to the stored server list. Its first call in each process also starts a
 * background request whose result only refreshes the stored server list. saveChannels picks its
 * key from whether a user list exists, so after clear the first save fills the user list and every
 * later save fills the other list.
 */
package com.app.wantoutiao.manager;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.utils.util.GsonHelper;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理: 用户的频道和其他频道存在偏好里; 用户没保存过时, 用服务器的频道列表
 */
public class ChannelManager {

    private static final String KEY_SERVER = "channels_server";
    private static final String KEY_USER = "channels_user";
    private static final String KEY_OTHER = "channels_other";

    private static ChannelManager instance;

    /**
     * Gson needs the full generic type to rebuild ChannelItem elements; a plain ArrayList.class
     * would give untyped maps.
     */
    private final Type listType = new TypeToken<ArrayList<ChannelItem>>() {
    }.getType();

    /** 本次运行是否已向服务器取过频道列表 */
    private boolean requested;

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * 用户的频道; 没保存过时是服务器的频道列表(上次取到的)。每次运行第一次调用时向服务器取一次最新列表。
     */
    public ArrayList<ChannelItem> getChannels() {
        // The request is asynchronous, so this call still returns the list stored earlier and the
        // fresh server list shows on a later call. The flag stays set after a success, so there is
        // one request per process unless onError clears it.
        if (!requested) {
            requested = true;
            requestChannels();
        }
        ArrayList<ChannelItem> channels = read(KEY_USER);
        // A saved empty list is "[]", not an empty string, so it comes back as an empty list and
        // does not fall back to the server list.
        return channels != null ? channels : orEmpty(read(KEY_SERVER));
    }

    /** 用户没选的频道 */
    public ArrayList<ChannelItem> getOtherChannels() {
        return orEmpty(read(KEY_OTHER));
    }

    /** 清除保存的频道, 之后又用服务器的频道列表 */
    public void clear() {
        // Writing "" makes read return null, which both getChannels and saveChannels take as never
        // saved.
        PrefsManager.getInstance().putString(KEY_USER, "");
        PrefsManager.getInstance().putString(KEY_OTHER, "");
    }

    /**
     * 按顺序保存频道: 清除后第一次保存的是用户的频道, 再次保存的是其他频道
     */
    public void saveChannels(List<ChannelItem> channels) {
        // Once a user list exists every save goes to the other list, so replacing the user list
        // takes clear first.
        String key = read(KEY_USER) == null ? KEY_USER : KEY_OTHER;
        PrefsManager.getInstance().putString(key, GsonHelper.getInstance().getGson().toJson(channels, listType));
    }

    private ArrayList<ChannelItem> read(String key) {
        String json = PrefsManager.getInstance().getString(key, "");
        return TextUtils.isEmpty(json) ? null : GsonHelper.getInstance().getGson().<ArrayList<ChannelItem>>fromJson(json, listType);
    }

    private static ArrayList<ChannelItem> orEmpty(ArrayList<ChannelItem> channels) {
        return channels != null ? channels : new ArrayList<ChannelItem>();
    }

    private void requestChannels() {
        RequestParams params = new RequestParams();
        HttpHelper.addCommonParams(params);
        Type type = new TypeToken<DataBean<List<ChannelItem>>>() {
        }.getType();
        HttpHelper.request(ApiConfig.APP_NAV_LIST_URL, type, "", params, new RequestCallback<DataBean<List<ChannelItem>>>() {
            @Override
            public void onSuccess(DataBean<List<ChannelItem>> bean) {
                // Only a response with data is stored; an error response keeps the old list and
                // leaves requested set.
                if (bean.noErrorData()) {
                    PrefsManager.getInstance().putString(KEY_SERVER,
                            GsonHelper.getInstance().getGson().toJson(bean.getData(), listType));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // 下次调用 getChannels 时再取
                requested = false;
            }
        });
    }
}
