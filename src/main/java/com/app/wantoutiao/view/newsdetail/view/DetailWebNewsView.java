package com.app.wantoutiao.view.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.view.newsdetail.NewsDetailWebActivity;

import java.util.HashMap;

/**
 * ` 文章内容Webview
 */
public class DetailWebNewsView extends FrameLayout implements View.OnClickListener {

    /**
     * 网页内容
     */
    public DetailWebView webView;
    /**
     * 页面的请求标签
     */
    public String tag;
    private FrameLayout flParent;

    private NewsDetailWebActivity mActivity;
    private Context mContext;

    private NewsContent newsContent;


    public DetailWebNewsView(Context context) {
        super(context);
        this.mContext = context;
    }

    public DetailWebNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

    }


    /**
     * Inflates the layout and then adds the web view as the last child. loadNews uses webView
     * without a check, so this must run first.
     */
    public void bindActivity(NewsDetailWebActivity activity) {
        this.mActivity = activity;
        inflate(getContext(), R.layout.view_detailnews_web, this);
        webView = new DetailWebView(mContext);
        DetailWebNewsView.this.addView(webView);
    }

    public void loadNews(NewsContent news) {
        this.newsContent = news;
        // The header map starts empty; CustomWebView adds the client info to it.
        webView.loadUrl(newsContent.getArticleUrl(),new HashMap<String, String>());
    }

    @Override
    public void onClick(View v) {
        if (v == null || newsContent == null || mContext == null) {
            return;
        }
        switch (v.getId()) {
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.resumeWeb();
        }

    }

    public void onPause() {
        if (webView != null) {
            webView.pauseWeb();
        }
    }

    public void onStop() {

    }

    /**
     * Once released, webView is null, and onResume and onPause then do nothing.
     */
    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

}
