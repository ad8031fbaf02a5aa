package com.app.wantoutiao.custom.components.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.utils.util.AppUtils;
import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.share.ChannelUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PostGsonRequest<T> extends Request<T> {

    private final Gson gson;
    private final Type type;
    private final Response.Listener<T> listener;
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
    public PostGsonRequest(@NonNull String url, @NonNull Map<String, String> params, @NonNull Type type, @NonNull Gson gson,
                           @NonNull Response.Listener<T> listener, @NonNull Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.gson = gson;
        this.type = type;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public String getCacheKey() {

        String url = super.getCacheKey();
        if (this.params != null) {
            Object[] keyArray = this.params.keySet().toArray();
            if (keyArray != null && keyArray.length != 0) {
                StringBuffer temStr = new StringBuffer(super.getCacheKey() + "?");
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
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof NoConnectionError) {
            com.android.volley.Cache.Entry cacheEntry = getCacheEntry();
            // 有缓存时改为交付缓存数据
            if (cacheEntry != null) {
                NetworkResponse httpResponse = new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders);
                deliverResponse(parseNetworkResponse(httpResponse).result);
                return;
            }
        }

        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String result;
        try {
            result = new String(response.data);

            if (TextUtils.isEmpty(result)) {
                result = DataBean.getDefaultJson();
            }
            return Response.success(gson.fromJson(result, type),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return this.params;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // 公共请求头
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("ms", ApiConfig.buildClientInfo());
        headers.put("cv", AppUtils.getVersionName());
        headers.put("referer", "http://service.example");
        headers.put("dpi", ScreenUtils.getDpi() + "");
        headers.put("trapeze", ChannelUtil.getChannel(AppApplication.getInstance(), "no_channel"));
        headers.put("deviceId", AppUtils.getDeviceId());
        if (UserManager.getInstance().isLogin()) {
            headers.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            headers.put("uid", "");
        }
        if (UserManager.getInstance().getUser() != null &&
                !TextUtils.isEmpty(UserManager.getInstance().getUser().getToken())) {
            headers.put("token", UserManager.getInstance().getUser().getToken());
        }
        return headers;
    }


}
