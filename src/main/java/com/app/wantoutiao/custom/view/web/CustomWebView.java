/*
 * WebView that adds an "ms" client-info header whenever a URL is loaded with headers and reports
 * its scroll offsets to one optional listener. It also remembers whether destroy was called, so
 * callers can check isDestroyed before touching it.
 */
package com.app.wantoutiao.custom.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.app.wantoutiao.config.ApiConfig;

import java.util.Map;

/**
 * 项目内WebView: 带请求头加载时附上客户端信息(ms), 可监听滚动, 记录是否已销毁
 */
public class CustomWebView extends WebView {

    private OnWebViewScrollListener scrollListener;
    private boolean destroyed;

    /**
     * 滚动监听
     */
    public interface OnWebViewScrollListener {
        void onWebViewScrolled(int l, int t, int oldl, int oldt);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 加载网页, 请求头加上客户端信息
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // This writes into the caller's map, so the map must be non-null and mutable. The
        // one-argument loadUrl is not overridden and sends no such header.
        additionalHttpHeaders.put("ms", ApiConfig.buildClientInfo());
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onWebViewScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public void destroy() {
        // The flag is set before the platform teardown, so isDestroyed is already true while the
        // teardown runs.
        destroyed = true;
        super.destroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 页面不可见时暂停网页(其中的视频、动画)
     */
    public void pauseWeb() {
        // Wraps WebView.onPause; resumeWeb undoes it through onResume.
        onPause();
    }

    public void resumeWeb() {
        onResume();
    }
}
