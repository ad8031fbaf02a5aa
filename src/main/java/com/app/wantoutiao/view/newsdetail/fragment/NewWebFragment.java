/*
 * Fragment that shows a page in a CustomWebView built in code. The url and title come from the
 * arguments, the page loads with JavaScript and DOM storage on, and ShareJsBridge is exposed to it
 * as weblistner. A WebViewClient and the pageLoadOk flag decide whether the page or an error is
 * left showing, and a retry from the load view reloads the same url.
 */
package com.app.wantoutiao.view.newsdetail.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseFragment;
import com.app.wantoutiao.custom.components.share.ShareJsBridge;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.web.CustomWebView;

import java.util.HashMap;

/**
 * 主页里的H5页面(收徒): 参数 url, title; 页面通过 ShareJsBridge (weblistner) 调用分享等
 */
@SuppressLint("JavascriptInterface")
public class NewWebFragment extends BaseFragment implements View.OnClickListener {

    private CustomWebView webView;
    LoadView2 loadView;
    private String url;
    /**
     * Cleared when the main frame reports an error, so the onPageFinished that follows leaves the
     * error view up; set back to true before each retry.
     */
    boolean pageLoadOk = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        // The arguments must already hold url and title when the view is created.
        url = getArguments().getString("url");
        ((TextView) rootView.findViewById(R.id.page_head_title)).setText(getArguments().getString("title"));
        loadView = (LoadView2) rootView.findViewById(R.id.loadview);
        loadView.setRetryListener(this);
        webView = new CustomWebView(getActivity());
        ((FrameLayout) rootView.findViewById(R.id.webView_container)).addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageLoadOk) {
                    loadView.hideLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors in subresources such as images are ignored; only a main-document failure
                // switches to the error view.
                if (request.isForMainFrame()) {
                    pageLoadOk = false;
                    loadView.showError("加载失败\n请检查您的网络");
                }
            }
        });
        // Registered before loadUrl, so the first page load can already reach the weblistner
        // object.
        webView.addJavascriptInterface(new ShareJsBridge(getActivity(), webView), "weblistner");
        webView.loadUrl(url, new HashMap<String, String>());
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Reset before reloading; otherwise one failure would keep the loading view from ever
        // hiding after a successful retry.
        pageLoadOk = true;
        loadView.showLoading(null);
        webView.loadUrl(url, new HashMap<String, String>());
    }

    @Override
    public void onDestroyView() {
        // The web view goes with the view hierarchy; the next onCreateView builds a new one.
        webView.destroy();
        super.onDestroyView();
    }
}
