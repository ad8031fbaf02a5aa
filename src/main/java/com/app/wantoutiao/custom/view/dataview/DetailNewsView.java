/*
 * Scrollable article body for the detail page: a web view for the article, a tap-to-expand
 * overlay, an optional top ad and a list of related items mixed with ads. attachActivity must run
 * first, because it inflates the layout and creates webView, overlayView and aboutListView, which
 * every other method uses. Content arrives through setNewsContent and the recommendation section
 * through setRecommendAds. The host forwards its lifecycle through resume, pause and destroy, and
 * scroll offsets go to an optional ScrollListener.
 */
package com.app.wantoutiao.custom.view.dataview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.adapter.MixedNewsAdapter;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.view.DetailWebView;

import java.util.HashMap;
import java.util.List;

/**
 * 文章详情的正文区(可滚动): 正文WebView, 正文太长被折叠时盖在底部的"展开全文", 顶部广告和相关推荐(含广告)
 */
public class DetailNewsView extends ScrollView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 所在页面的请求标记
     */
    public String tag;
    public DetailWebView webView;
    /**
     * 折叠时显示的"展开全文"
     */
    public View overlayView;
    /**
     * Set by attachActivity and used for expanding and for opening related articles; it is
     * separate from the Activity argument of setRecommendAds.
     */
    private NewsDetailActivity activity;
    private ScrollListener scrollListener;
    private ListView aboutListView;
    private List<NewsEntity> aboutNews;

    public interface ScrollListener {
        void scroll(int l, int t, int oldl, int oldt);
    }

    public DetailNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载布局并放入正文WebView, 之后才能用 webView
     */
    public void attachActivity(NewsDetailActivity activity) {
        this.activity = activity;
        inflate(getContext(), R.layout.view_detailnews, this);
        // The web view is created in code rather than taken from the layout. It is inserted at
        // index 0, so it is drawn beneath any other children of the container.
        webView = new DetailWebView(getContext());
        ((FrameLayout) findViewById(R.id.detail_web_container)).addView(webView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The overlay is the only view registered with this class as its click listener, which is
        // why onClick always means expand.
        overlayView = findViewById(R.id.detail_overlay);
        overlayView.setOnClickListener(this);
        aboutListView = (ListView) findViewById(R.id.lv_aboutlist);
    }

    /**
     * H5文章(17)加载文章地址, 其他加载正文html
     */
    public void setNewsContent(NewsContent news) {
        // Type "17" loads the article address with an empty header map; every other type renders
        // the HTML string with no base URL.
        if (TextUtils.equals(news.getArticleType(), "17")) {
            webView.loadUrl(news.getArticleUrl(), new HashMap<String, String>());
        } else {
            webView.loadDataWithBaseURL(null, news.getArticleContent(), "text/html", "utf-8", null);
        }
    }

    /**
     * 相关推荐按广告位插入广告; 顶部广告放在推荐上方
     */
    public void setRecommendAds(List<NewsEntity> about, List<NativeAd> adList, List<NativeAd> topAdInfo, Activity activity) {
        // Null or empty recommendations skip this whole section, leaving the title and list at
        // their layout visibility; the top ad is still handled below.
        if (about != null && about.size() > 0) {
            int startPosition = 0;
            // The starting ad position comes from the last ad in the list. It stays 0 when there
            // are no ads or the last entry is null.
            if (adList != null && adList.size() > 0 && adList.get(adList.size() - 1) != null) {
                startPosition = adList.get(adList.size() - 1).getAdPosition();
            }
            AdManager.insertAdsWithTail(about, AdManager.buildPositionMap(adList, null), startPosition, 0, 0, 0, null);
            // The same list object feeds both the adapter and aboutNews, so a clicked row position
            // indexes exactly the list being shown.
            aboutNews = about;
            // The activity parameter shadows the field, so the adapter and the top ad view below
            // use the caller's Activity, not the stored NewsDetailActivity.
            aboutListView.setAdapter(new MixedNewsAdapter(about, activity));
            ScreenUtils.fitListHeight(aboutListView, 104);
            aboutListView.setOnItemClickListener(this);
            findViewById(R.id.detail_about_title).setVisibility(VISIBLE);
            aboutListView.setVisibility(VISIBLE);
        }
        NativeAd topAd = AdManager.pickBestAd(topAdInfo);
        if (topAd != null) {
            View adView = AdManager.createAdViewWithMaps(activity, topAd, 0, null, null, null, false);
            // The ad is shown only when its view was built and carries a tag; otherwise the top ad
            // container keeps its layout visibility.
            if (adView != null && adView.getTag() != null) {
                FrameLayout topAdLayout = (FrameLayout) findViewById(R.id.detail_top_ad);
                topAdLayout.addView(adView);
                topAdLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This runs after the ScrollView has updated its own scroll state, so the listener sees
        // the new offsets.
        if (scrollListener != null) {
            scrollListener.scroll(l, t, oldl, oldt);
        }
    }

    /**
     * 正文加载完后按内容重新排版
     */
    public void refresh() {
        // Call this after the page finishes loading so the web view is measured again against its
        // new content height.
        webView.requestLayout();
    }

    /**
     * 展开全文: 正文恢复内容高度
     */
    @Override
    public void onClick(View v) {
        // Setting the height back to WRAP_CONTENT undoes the fixed height that collapsed the
        // article. The overlay is then hidden and the activity is told the article is expanded.
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(params);
        overlayView.setVisibility(GONE);
        activity.setExpanded(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // aboutNews and this listener are both set in setRecommendAds, so a click cannot arrive
        // before the list exists.
        NewsRouter.openArticle(aboutNews.get(position), activity, "2");
    }

    public void resume() {
        webView.resumeWeb();
    }

    public void pause() {
        webView.pauseWeb();
    }

    public void destroy() {
        // After this the web view cannot be used again, and nothing in this class creates a new
        // one.
        webView.destroy();
    }
}
