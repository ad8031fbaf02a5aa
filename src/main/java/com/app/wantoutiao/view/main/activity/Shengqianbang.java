/*
 * Loads a page URL from the intent into a WebView with JavaScript on. In-page links stay in the
 * view, and other schemes go to the system. Main-frame load errors show an error view whose retry
 * reloads the original URL. The page script can call toTaobaoUrl or toTaobaoId through the
 * "weblistner" bridge to open a page with the Alibaba trade SDK. A main-thread handler shows the
 * matching toast. Back presses step through web history first, and onDestroy tears down the SDK,
 * the handler queue and the WebView.
 */
package com.app.wantoutiao.view.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.NetworkUtils;

import java.util.HashMap;

@SuppressLint("JavascriptInterface")
public class Shengqianbang extends BaseActivity implements
        View.OnClickListener {

    private CustomWebView webView;
    private String url;

    private static final int MSG_EMPTY_URL = 5;
    private static final int MSG_OPEN_TAOBAO = 6;
    LoadView2 loadView;
    /**
     * Cleared by a main-frame load error so onPageFinished keeps the error view visible; retry
     * sets it back to true.
     */
    boolean pageLoadOk = true;
    private WebSettings webSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate.
        gestureEnabled = false;
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_web);
        initViews();
        initWebSettings();
        // The page loads with an empty extra-header map; without a URL, the error view shows at
        // once and nothing loads.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url, new HashMap<String, String>());
        } else {
            loadView.showError("加载的网址为空");
        }
    }

    private void initViews() {
        Intent data = getIntent();

        if (data != null) {
            // The URL kept here is also what the retry in onClick reloads, not the last page
            // visited.
            url = data.getStringExtra("url");
            FrameLayout webContainer = (FrameLayout) findViewById(R.id.webView_container);
            webView = new CustomWebView(Shengqianbang.this);
            webContainer.addView(webView);
            loadView = (LoadView2) findViewById(R.id.loadview);
            // Retry clicks arrive in onClick, which handles the error_page id.
            loadView.setRetryListener(this);


        }
    }

    private void initWebSettings() {
        webSettings = webView.getSettings();
        try {
            webSettings.setJavaScriptEnabled(true);//支持javascript功能
            webSettings.setBlockNetworkImage(false);//支持显示网络图片
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When NetworkUtils.netState is 0, pages come only from the cache; otherwise the default
        // cache rules apply.
        if (NetworkUtils.netState == 0) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW exists from API 21, so the call is guarded.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also fires after a failed load, so the pageLoadOk check keeps the
                // error message showing.
                if (pageLoadOk && loadView != null
                        && loadView.getVisibility() == View.VISIBLE) {
                    loadView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // http and https links load in this view. Other schemes open through the
                    // system, and a missing handler's exception is caught. The method always
                    // returns true.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        Shengqianbang.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                }
                // Only main-frame failures switch to the error view; a failing image or script
                // does not.
                if (loadView != null && request.isForMainFrame()) {
                    loadView.setVisibility(View.VISIBLE);
                    loadView.showError("加载失败\n请检查您的网络");
                    pageLoadOk = false;
                }
            }
        });
        // The bridge is registered under "weblistner" before any page loads, so the first page can
        // already call it.
        webView.addJavascriptInterface(new JavascriptInterface(this), "weblistner");
    }


    @Override
    public void doBack(View view) {
        // Presses closer than 500 ms to the last accepted one are ignored. For example, presses at
        // 1000, 1300 and 1600 ms: 1300 is dropped, and 1600 is accepted because 600 > 500.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackTime > 500) {
            lastBackTime = curTime;
        } else {
            return;
        }
        if ((webView != null) && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.error_page:
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showText("加载的网址为空");
                    } else if (webView != null) {
                        // Clearing history and resetting pageLoadOk lets the reloaded start page
                        // finish normally and hide the load view.
                        webView.clearHistory();
                        pageLoadOk = true;
                        if (loadView != null) {
                            loadView.showLoading(null);
                        }
                        webView.loadUrl(url);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // A null event is consumed without action; back with web history goes back a page and also
        // returns true.
        if (event != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
                webView.goBack();
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        //销毁商品详情接口
        AlibcTradeSDK.destory();
        // The trade SDK is torn down before the rest of the activity.
        super.onDestroy();
        if (handler != null) {
            // Removes toast messages still queued from the bridge.
            handler.removeCallbacksAndMessages(null);
        }
        // The WebView is detached from its container before destroy, so the view tree no longer
        // holds it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.getInstance().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @SuppressLint("JavascriptInterface")
    public class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {
            this.context = context;
        }

        // 把商品详情加载出来
        @android.webkit.JavascriptInterface
        public void toTaobaoUrl(String url) {
            // Runs on the WebView bridge thread, so toasts go through the handler to the main
            // thread. An empty URL shows only the "cannot open" toast.
            if (TextUtils.isEmpty(url)) {
                handler.sendEmptyMessage(MSG_EMPTY_URL);
            } else {
                handler.sendEmptyMessage(MSG_OPEN_TAOBAO);
                // 微淘详情
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                // Opens the given URL as a native page through the trade SDK; both result
                // callbacks ignore the outcome.
                AlibcTrade.show(Shengqianbang.this, new AlibcPage(url), alibcShowParams, null, null, new AlibcTradeCallback() {

                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }



        // 把订单结果显示出来
        @android.webkit.JavascriptInterface
        public void toTaobaoId(String id) {
            // Same flow as toTaobaoUrl, but the page script passes an id, which is wrapped in an
            // AlibcPage the same way.
            if (TextUtils.isEmpty(id)) {
                handler.sendEmptyMessage(MSG_EMPTY_URL);
            } else {
                handler.sendEmptyMessage(MSG_OPEN_TAOBAO);

                // 跳转订单详情页
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                AlibcTrade.show(Shengqianbang.this, new AlibcPage(id), alibcShowParams, null, null, new AlibcTradeCallback() {

                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }
    }

    /**
     * Created on the main thread with the activity, so both toasts show on the main thread
     * whatever thread sends the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    //打开淘宝APP
                    case MSG_OPEN_TAOBAO:
                        ToastUtils.showText("亲，正在帮您打开淘宝APP。。。");
                        break;

                    case MSG_EMPTY_URL:
                        ToastUtils.showText("亲，该地址暂时不能打开。。。");
                        break;
                }


            }
        }
    };
}
