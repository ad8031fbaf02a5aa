package com.app.wantoutiao.custom.components.request;

import android.support.a.aa;
import android.text.TextUtils;

import com.a.b.a.i;
import com.a.b.l;
import com.a.b.m;
import com.a.b.n;
import com.a.b.p;
import com.a.b.t;
import com.a.b.y;
import com.app.utils.util.AppUtils;
import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.ChannelManager;
import com.c.a.ah;
import com.c.a.k;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PostGsonRequest<T> extends p<T> {

    private final k gson;
    private final Type type;
    private final t.b_2<T> listener;
    private Map<String, String> params;

    /**
     * Make a POST request and return a parsed object from JSON.
     *
     * @param url           URL of the request to make
     * @param params        Parameters of the request
     * @param type          Relevant type, for Gson's reflection
     * @param gson          Gson instance used for parsing
     * @param listener      Listener to receive the JSON response
     * @param errorListener Listener to receive errors
     */
    public PostGsonRequest(@aa String url, @aa Map<String, String> params, @aa Type type, @aa k gson,
                           @aa t.b_2<T> listener, @aa t.a_2 errorListener) {
        super(1, url, errorListener);
        this.gson = gson;
        this.type = type;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public String j() {

        String url = super.j();
        if (this.params != null) {
            Object[] keyArray = this.params.keySet().toArray();
            if (keyArray != null && keyArray.length != 0) {
                StringBuffer temStr = new StringBuffer(super.j() + "?");
                for (int i = 0; i < keyArray.length; i++) {
                    if (this.params.get(keyArray[i]) != null) {
                        temStr.append(keyArray[i] + "=" + this.params.get(keyArray[i]).toString() + "&");
                    } else {
                        temStr.append(keyArray[i] + "=null&");
                    }
                }
                url = temStr.toString();
            }
        }

        return url;
    }


    @Override
    protected void b(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void b(y error) {
        if (error instanceof m) {
            com.a.b.b_2.a_2 c = k();
            // 有缓存时改为交付缓存数据
            if (c != null) {
                l httpResponse = new l(c.a, c.g);
                b(a(httpResponse).a);
                return;
            }
        }

        super.b(error);
    }

    @Override
    protected t<T> a(l response) {
        String result;
        try {
            result = new String(response.b);

            if (TextUtils.isEmpty(result)) {
                result = DataBean.getDefaultJson();
            }
            return t.a(gson.a(result, type),
                    i.a(response));
        } catch (ah e) {
            return t.a(new n(e));
        }
    }

    @Override
    protected Map<String, String> s() throws com.a.b.a_2 {
        return this.params;
    }

    @Override
    public Map<String, String> n() throws com.a.b.a_2 {
        // 公共请求头
        Map<String, String> params = new HashMap<String, String>();

        params.put("ms", ApiConfig.buildClientInfo());
        params.put("cv", AppUtils.getVersionName());
        params.put("referer", "http://service.example");
        params.put("dpi", ScreenUtils.getDpi() + "");
        params.put("trapeze", ChannelManager.getInstance().getChannel());
        params.put("deviceId", AppUtils.getDeviceId());
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfor().getUid());
        } else {
            params.put("uid", "");
        }
        if (UserManager.getInstance().getUserInfor() != null &&
                !TextUtils.isEmpty(UserManager.getInstance().getUserInfor().getToken())) {
            params.put("token", UserManager.getInstance().getUserInfor().getToken());
        }
        return params;
    }


}
