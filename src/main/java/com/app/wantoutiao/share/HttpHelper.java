/*
 * Wraps a single Volley queue for the whole app. POST and GET responses are parsed with the shared
 * Gson into the caller's type, and results reach an optional RequestCallback through
 * SuccessListener and ErrorListener. Callers fill their parameter map, call addCommonParams last
 * to add version, device id and signature, then call request, postWithCache or get. Every outgoing
 * URL passes through rewrite, so setting the app.api.base system property sends all traffic to
 * another base without touching callers. Requests with a non-empty tag can later be dropped with
 * cancel.
 */
package com.app.wantoutiao.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.app.utils.util.AppUtils;
import com.app.utils.util.GsonHelper;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.custom.components.request.GsonRequest;
import com.app.wantoutiao.custom.components.request.PostGsonRequest;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网络请求: 全应用一个Volley队列
 */
public class HttpHelper {

    /**
     * 服务器地址的设置(系统属性): 设了时所有请求都发到这个地址，路径和参数不变；没设时按原地址发出。
     */
    public static final String API_BASE_PROPERTY = "app.api.base";

    private static RequestQueue queue;

    /**
     * Created lazily and synchronized so only one queue exists. The rewriter is built into the
     * HurlStack, so it runs on every request, and a property change applies to requests sent
     * afterwards.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppApplication.getInstance(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewrite(originalUrl);
                }
            }));
        }
        return queue;
    }

    /**
     * Keeps only the encoded path and query of the original URL and puts them after the base.
     * Example: base "X//" and a URL with path "/api/list" and query "p=1" give "X/api/list?p=1".
     * An empty base or an empty URL returns the URL unchanged.
     */
    static String rewrite(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String rest = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        if (uri.getEncodedQuery() != null) {
            rest += "?" + uri.getEncodedQuery();
        }
        // The regex strips any run of trailing slashes so the base and the path's leading slash do
        // not double up.
        return base.replaceAll("/+$", "") + rest;
    }

    /** POST 请求 */
    public static <T> void request(String url, Type type, String tag, Map<String, String> params, RequestCallback<T> callback) {
        post(url, type, tag, params, callback, false);
    }

    /** POST 请求，断网时交付上次的结果 */
    public static <T> void postWithCache(String url, Type type, String tag, Map<String, String> params, RequestCallback<T> callback) {
        post(url, type, tag, params, callback, true);
    }

    /**
     * onStart fires synchronously on the calling thread before the request is queued, so callers
     * always see it before any response.
     */
    private static <T> void post(String url, Type type, String tag, Map<String, String> params, RequestCallback<T> callback, boolean cache) {
        if (callback != null) {
            callback.onStart();
        }
        PostGsonRequest<T> request = new PostGsonRequest<>(url, params, type, GsonHelper.getInstance().getGson(),
                new SuccessListener<>(callback), new ErrorListener(callback));
        // With cache false, Volley neither stores the response nor serves a cached copy for this
        // request.
        request.setShouldCache(cache);
        add(request, tag);
    }

    /** GET 请求 */
    public static <T> void get(String url, Type type, String tag, RequestCallback<T> callback) {
        get(url, type, tag, null, callback);
    }

    /** GET 请求，参数加在地址后 */
    public static <T> void get(String url, Type type, String tag, Map<String, String> params, RequestCallback<T> callback) {
        if (callback != null) {
            callback.onStart();
        }
        // Example: url ".../list" with {page=2} becomes ".../list?page=2". appendQueryParameter
        // encodes each key and value, and a null or empty map leaves the URL as given.
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        add(new GsonRequest<>(url, type, GsonHelper.getInstance().getGson(),
                new SuccessListener<>(callback), new ErrorListener(callback)), tag);
    }

    public static void requestBitmap(String url, String tag, int maxWidth, int maxHeight,
                                     Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        // Decodes as RGB_565, two bytes per pixel with no alpha. Volley scales the bitmap to fit
        // maxWidth and maxHeight, and 0 means no limit on that side.
        add(new ImageRequest(url, listener, maxWidth, maxHeight, Bitmap.Config.RGB_565, errorListener), tag);
    }

    /**
     * Only requests added with the same non-empty tag are cancelled. An empty or null tag does
     * nothing, matching add, which never tags such requests.
     */
    public static void cancel(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            getQueue().cancelAll(tag);
        }
    }

    /**
     * 加公共参数并签名; 在所有参数放好后调用
     */
    public static void addCommonParams(Map<String, String> params) {
        // Overwrites any cv or deviceId the caller already put in the map.
        params.put("cv", AppUtils.getVersionName());
        params.put("deviceId", AppUtils.getDeviceId());
        // Drops an earlier sign so that calling this twice does not fold the old signature into
        // the new one.
        params.remove("sign");
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts by key so the signed text does not depend on map order. Example:
        // {uid=5, cv=2.1, deviceId=d} signs "cv=2.1&deviceId=d&uid=5&", trailing ampersand
        // included; a null value appears as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        params.put("sign", NumberUtil.hash(text.toString()));
    }

    /**
     * An empty or null tag leaves the request untagged.
     */
    private static void add(Request<?> request, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        getQueue().add(request);
    }

    /**
     * Forwards the parsed response to the callback if one was given. Volley delivers it on the
     * main thread.
     */
    private static class SuccessListener<T> implements Response.Listener<T> {
        private final RequestCallback<T> callback;

        SuccessListener(RequestCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(T response) {
            if (callback != null) {
                callback.onSuccess(response);
            }
        }
    }

    /**
     * Does the same for failures, handing the VolleyError to callback.onError.
     */
    private static class ErrorListener implements Response.ErrorListener {
        private final RequestCallback<?> callback;

        ErrorListener(RequestCallback<?> callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    }
}
