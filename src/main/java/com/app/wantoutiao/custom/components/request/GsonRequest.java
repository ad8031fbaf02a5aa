package com.app.wantoutiao.custom.components.request;

import android.support.a.aa;
import android.text.TextUtils;

import com.a.b.a.i;
import com.a.b.l;
import com.a.b.n;
import com.a.b.p;
import com.a.b.t;
import com.app.wantoutiao.base.bean.DataBean;
import com.c.a.ah;
import com.c.a.k;

import java.lang.reflect.Type;

public class GsonRequest<T> extends p<T> {

    private final k gson;
    private final Type type;
    private final t.b_2<T> listener;

    /**
     * Make a GET request and return a parsed object from JSON.
     *
     * @param url           URL of the request to make
     * @param type          Relevant type, for Gson's reflection
     * @param gson          Gson instance used for parsing
     * @param listener      Listener to receive the JSON response
     * @param errorListener Listener to receive errors
     */
    public GsonRequest(@aa String url, @aa Type type, @aa k gson,
                       @aa t.b_2<T> listener, @aa t.a_2 errorListener) {
        super(0, url, errorListener);

        this.gson = gson;
        this.type = type;
        this.listener = listener;

    }

    @Override
    protected void b(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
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
}
