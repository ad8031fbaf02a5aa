/*
 * Binds an Alipay account in three steps. bind fetches an auth string from the server; authorize
 * runs the Alipay SDK's authV2 on a worker thread and posts its result back to the main thread;
 * verify sends the returned auth code for the server to check. Each path ends in one
 * AlipayListener call: onBindSuccess with the server's autonym value, or onBindFailed with a
 * server message, the generic error text or AUTH_FAILED. Both requests carry the logged-in uid and
 * are signed by addCommonParams after every other parameter is in.
 */
package com.app.wantoutiao.share.alipay;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.paybean.AlipayScc;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 绑定支付宝: 向服务器取授权信息, 调起支付宝授权, 再把授权码交服务器验证
 */
public class AlipayBinder {

    private static final String AUTH_FAILED = "支付宝授权失败";

    private final Activity activity;
    private final AlipayListener listener;

    /**
     * 绑定结果
     */
    public interface AlipayListener {
        void onBindSuccess(String autonym);

        void onBindFailed(String msg);
    }

    public AlipayBinder(Activity activity, AlipayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The null tag leaves these requests untagged, so HttpHelper.cancel cannot stop them.
     */
    public void bind() {
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserId());
        HttpHelper.addCommonParams(params);
        HttpHelper.request(ApiConfig.ACCREDIT_URL, new TypeToken<DataBean<String>>() {
        }.getType(), null, params, new RequestCallback<DataBean<String>>() {
            @Override
            public void onSuccess(DataBean<String> result) {
                // The returned data is the authorization string, passed unchanged to authV2.
                if (result.noErrorData()) {
                    authorize(result.getData());
                } else {
                    listener.onBindFailed(result.getNnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                listener.onBindFailed(DataBean.getErrorMsg());
            }
        });
    }

    /**
     * 支付宝授权要在后台线程调用; 成功(9000, result_code 200)时取 auth_code 交服务器验证
     */
    private void authorize(final String authInfo) {
        // authV2 blocks while the Alipay flow runs, so it is kept off the main thread. Its second
        // argument asks the SDK to show its loading UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                // The result is posted back to the main looper so that verify and the listener run
                // on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Prefixing "?" lets Uri parse the "result" text as a query string.
                        // Example: "success=true&result_code=200&auth_code=X" yields result_code
                        // "200" and auth_code "X". A missing entry becomes "?null", which has no
                        // result_code and so counts as failed.
                        Uri authResult = Uri.parse("?" + result.get("result"));
                        // Both checks must pass: resultStatus "9000" from the SDK and result_code
                        // "200" inside the result text. Anything else, a user cancel included,
                        // reports AUTH_FAILED.
                        if ("9000".equals(result.get("resultStatus")) && "200".equals(authResult.getQueryParameter("result_code"))) {
                            verify(authResult.getQueryParameter("auth_code"));
                        } else {
                            listener.onBindFailed(AUTH_FAILED);
                        }
                    }
                });
            }
        }).start();
    }

    private void verify(String authCode) {
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("authCode", authCode);
        HttpHelper.addCommonParams(params);
        HttpHelper.request(ApiConfig.ACCREDIT_VERIFY_URL, new TypeToken<DataBean<AlipayScc>>() {
        }.getType(), null, params, new RequestCallback<DataBean<AlipayScc>>() {
            @Override
            public void onSuccess(DataBean<AlipayScc> result) {
                if (result.noErrorData()) {
                    // Called with the task name before the listener hears of success.
                    result.getData().getIsGetTask("绑定支付宝");
                    // The autonym from the server response is what onBindSuccess receives.
                    listener.onBindSuccess(result.getData().getAutonym());
                } else {
                    listener.onBindFailed(result.getNnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                listener.onBindFailed(DataBean.getErrorMsg());
            }
        });
    }
}
