package com.app.wantoutiao.custom.components.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.app.wantoutiao.base.bean.DataBean;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonRequest<T> extends Request<T> {

    private final Gson gson;
    private final Type type;
    private final Response.Listener<T> listener;

    /**
     * Make a GET request and return a parsed object from JSON.
     *
     * @param url           URL of the request to make
     * @param type          Relevant type, for Gson's reflection
     * @param gson          Gson instance used for parsing
     * @param listener      Listener to receive the JSON response
     * @param errorListener Listener to receive errors
     */
    public GsonRequest(@NonNull String url, @NonNull Type type, @NonNull Gson gson,
                       @NonNull Response.Listener<T> listener, @NonNull Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);

        this.gson = gson;
        this.type = type;
        this.listener = listener;

    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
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
}
