/*
 * Hosts a web page in a CustomWebView created at runtime, with a LoadView2 for the loading, error
 * and retry states. loadPage runs from onCreate, from a retry tap and after a successful login
 * result, and pageLoadOk links the WebViewClient callbacks to the load view. http and https links
 * stay in the view, while other schemes go to the system. Separately, onCreate may start a handler
 * timer that posts a task-reward request after the given number of seconds.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.components.share.ShareJsBridge;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * H5页面: extras url, title; rightStr/rightUrl 标题右边的文字和它打开的网页;
 * encryption(默认true) 是否带客户端信息头加载; rewardtime/childtype 任务链接停留秒数和子任务类型, 停留够了领取奖励.
 * 页面通过 ShareJsBridge (weblistner) 调用分享、复制、绑定支付宝等
 */
@SuppressLint("JavascriptInterface")
public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in code and added to webView_container, with this activity as its context.
     */
    private CustomWebView webView;
    LoadView2 loadView;
    private String url;
    private String title;
    private String rightStr;
    private String rightUrl;
    private boolean encryption;
    private String childType;
    /**
     * A main-frame error sets this false, and only the retry tap sets it back to true.
     */
    boolean pageLoadOk = true;
    /**
     * Main-thread handler holding the delayed reward task; onDestroy clears it, so the request
     * cannot fire after the page closes.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gestureEnabled = false;
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_web);
        Intent data = getIntent();
        url = data.getStringExtra("url");
        title = data.getStringExtra("title");
        rightStr = data.getStringExtra("rightStr");
        rightUrl = data.getStringExtra("rightUrl");
        // Defaults to true when the extra is absent, so only callers that pass false get the plain
        // loadUrl path.
        encryption = data.getBooleanExtra("encryption", true);
        childType = data.getStringExtra("childtype");
        setTitle(title);
        // The right-hand title text exists only when rightStr is given; tapping it opens rightUrl
        // in a new WebActivity.
        if (!TextUtils.isEmpty(rightStr)) {
            setTitleRightText(rightStr).setOnClickListener(this);
        }
        FrameLayout webContainer = (FrameLayout) findViewById(R.id.webView_container);
        webView = new CustomWebView(this);
        webContainer.addView(webView);
        loadView = (LoadView2) findViewById(R.id.loadview);
        // The load view reports retry taps to onClick, which handles them under R.id.error_page.
        loadView.setRetryListener(this);
        // Settings, clients and the bridge are installed before the first load, so the very first
        // page already has them.
        initWebSettings();
        // A missing url shows the error state at once and skips loading, but the reward timer
        // below is still scheduled.
        if (TextUtils.isEmpty(url)) {
            loadView.showError("加载的网址为空");
        } else {
            loadPage();
        }
        // rewardtime arrives as a string of seconds, with 0 as the default; any value of 0 or less
        // schedules nothing.
        int rewardTime = NumberUtil.parseInt(data.getStringExtra("rewardtime"), 0);
        if (rewardTime > 0 && UserManager.getInstance().isLogin()) {
            // Seconds become milliseconds as a long: a rewardtime of "15" posts the request 15000
            // ms after onCreate, whether or not the page has finished loading.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestTaskReward();
                }
            }, rewardTime * 1000L);
        }
    }

    private void loadPage() {
        // Both branches load the same url. With encryption set, the two-argument loadUrl is called
        // with an empty header map.
        if (encryption) {
            webView.loadUrl(url, new HashMap<String, String>());
        } else {
            webView.loadUrl(url);
        }
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on for the page to reach the ShareJsBridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is shown only when the caller passed none.
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading view only if no main-frame error was seen, so a failed load
                // keeps its error view when the page finishes.
                if (pageLoadOk && loadView != null) {
                    loadView.hideLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // http and https links load inside this same view. Any other scheme is handed
                    // to the system with ACTION_VIEW.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (Exception e) {
                    // When no app can handle the scheme, startActivity throws and the exception is
                    // only logged, so the tap does nothing.
                    e.printStackTrace();
                }
                // Always true: every navigation is handled here, including the http ones loaded
                // again by hand.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures switch to the error view; a failing image or script
                // inside the page is ignored.
                if (request.isForMainFrame() && loadView != null) {
                    pageLoadOk = false;
                    loadView.showError("加载失败\n请检查您的网络");
                }
            }
        });
        // The page reaches the bridge under the JavaScript name weblistner, and ShareJsBridge gets
        // both the activity and the view.
        webView.addJavascriptInterface(new ShareJsBridge(this, webView), "weblistner");
    }

    /**
     * 任务链接停留够了: 领取该子任务的奖励
     */
    private void requestTaskReward() {
        // Sends uid and the childtype extra as type, along with the shared parameters added by
        // HttpHelper.addCommonParams.
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("type", childType);
        HttpHelper.addCommonParams(params);
        addPostRequest(ApiConfig.EXTRA_REWARD_URL, new TypeToken<DataBean<GetTaskBean>>() {
        }.getType(), params, new RequestCallback<DataBean<GetTaskBean>>() {
            @Override
            public void onSuccess(DataBean<GetTaskBean> result) {
                // Login is checked again here, since the reply comes long after scheduling. The
                // cached task's cash and gold are overwritten with the returned values only when
                // getIsGetTask accepts the given status.
                if (result.noErrorData() && UserManager.getInstance().isLogin() && result.getData().getIsGetTask("完成任务")) {
                    UserManager.getInstance().getUser().getTask().setCash(result.getData().getCash());
                    UserManager.getInstance().getUser().getTask().setGold(result.getData().getGold());
                }
            }

            // A failed reward request is dropped silently and is not retried.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_head_function_text:
                // The new page gets only url and title, so its encryption defaults to true.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", rightUrl);
                intent.putExtra("title", rightStr);
                startActivity(intent);
                break;
            case R.id.error_page:
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showText("加载的网址为空");
                } else {
                    // pageLoadOk is reset before reloading; otherwise the next onPageFinished
                    // would keep the error view even after a successful retry.
                    pageLoadOk = true;
                    loadView.showLoading(null);
                    loadPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doBack(View view) {
        // Title-bar back steps through the page history first and leaves only when there is none,
        // just as the hardware back key does below.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.doBack(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so UMShareAPI's share and login flows receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 页面要求的登录完成后重新加载, 带上新的客户端信息
        if (requestCode == UserManager.REQUEST_LOGIN && resultCode == RESULT_OK && !TextUtils.isEmpty(url)) {
            loadPage();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending reward runnables are removed first, so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Destroyed before super.onDestroy, releasing the page together with its JavaScript
        // bridge.
        webView.destroy();
        super.onDestroy();
    }
}
