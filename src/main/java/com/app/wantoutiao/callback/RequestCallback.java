/*
 * Base for request callbacks: onStart is an optional no-op hook, while subclasses must handle both
 * the result and the Volley error.
 */
package com.app.wantoutiao.callback;

import com.android.volley.VolleyError;

/**
 * 网络请求回调
 */
public abstract class RequestCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(VolleyError error);
}
