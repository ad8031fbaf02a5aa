/*
 * Shows one news article. The article id and source come from the intent, the detail is fetched
 * from the server, and the result is rendered in a web view inside a scroll view with a comment
 * list below it. Page scripts call back into native code through a bridge registered as
 * "imagelistner", and those calls reach the main thread through the Handler. A read reward is
 * requested only for a logged-in user who both stays past a server-given number of seconds and
 * scrolls past a server-given fraction of the expanded content. The timer path and the scroll path
 * both end in requestReadReward, and the static rewardedArticles map stops repeats.
 */
package com.app.wantoutiao.view.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ScreenUtils;
import com.app.utils.util.ToastUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.ad.banner.AdBannerLoader;
import com.app.wantoutiao.ad.feed.AdFeedLoader;
import com.app.wantoutiao.ad.video.TouTiaoAdLoader;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.callback.ActionCallback;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.SlideSelectView;
import com.app.wantoutiao.custom.view.dialog.ReportDialog;
import com.app.wantoutiao.custom.view.dataview.DetailNewsView;
import com.app.wantoutiao.custom.view.listivew.CommentListView;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.CommentManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.PageHelper;
import com.app.wantoutiao.share.ShareHelper;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.newsdetail.view.DetailScrollView;
import com.app.wantoutiao.view.newsdetail.view.DetailWebView;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * 新闻详情页面
 */
@SuppressLint("JavascriptInterface")
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    DetailScrollView scrollView;
    DetailNewsView newsView;
    CommentListView commentList;
    LoadView2 loadView;
    private View authorLayout;
    TextView commentCountView;
    private TextView shareCountView;

    /**
     * Filled from the intent extras "parameter1" and "parameter2" before super.onCreate runs. Both
     * are sent as request parameters, and a missing extra reaches the server as the text "null"
     * because of the string concatenation.
     */
    String articleId;
    private String sourceType;
    /**
     * Stays null until the detail request succeeds. Click handlers, bridge methods and Handler
     * cases all check it because they can run before it is set.
     */
    NewsContent newsContent;

    /**
     * Set by the page's exspand() bridge call. requestReadReward needs at least two whole seconds
     * between this and scrollReachedTime.
     */
    private long expandTime;
    /**
     * Zero until the scroll ratio is first exceeded. After that it keeps that first timestamp and
     * is not overwritten by later scrolling.
     */
    long scrollReachedTime;
    /**
     * Incremented once per second on the Timer's own thread and compared against readSeconds + 1.
     */
    int elapsedSeconds;
    /**
     * A reward request goes out only when the first two flags are true and rewardRequesting is
     * false. rewardRequesting is cleared only on request errors and some failure replies, so
     * otherwise it blocks any later attempt for this load.
     */
    boolean scrolledEnough, readTimeReached, rewardRequesting;
    /**
     * Cancelled and nulled after it fires, in onPause and in resetAndReload. Only showNewsDetail
     * creates a new one.
     */
    Timer readTimer;
    private CommentCallback commentCallback;
    private ShareHelper shareHelper;
    ShareHelper moreMenuHelper;
    private ReportDialog reportDialog;
    private boolean pageLoaded;
    ProgressBar webProgressBar;
    /**
     * Seconds the user must stay on the article, parsed from the server with a default of 30.
     */
    public int readSeconds;
    /**
     * One ad picked from the detail's picture-ad list. It is passed to the image viewer and
     * decides which ad SDK loader is created after the page finishes.
     */
    private NativeAd lastPicAd;

    /**
     * Static, so it is shared by every instance of this activity. It is keyed by article id with
     * the id itself as the value, and any non-null lookup means the reward was already granted.
     */
    static HashMap<String, String> rewardedArticles = new HashMap<>();

    /**
     * Becomes true when the content already fits on screen (case 1) or when the page calls
     * exspand(). The scroll listener ignores scrolling until then.
     */
    boolean expanded;

    /**
     * Handler message codes with names. Codes 1 to 4 and 556 are used as literals below.
     */
    private static final int MSG_PRODUCT_ERROR = 5;
    private static final int MSG_TAOBAO_JUMP = 6;
    private static final int MSG_LOAD_AD = 7;

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that builds the
     * activity, which is the main thread. The bridge and Timer threads post here so that view work
     * runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {

                switch (msg.what) {

                    case 1:
                        // Case 1 carries the document height reported by the page's run() call.
                        // Articles of type "17" are left alone. For other types, content taller
                        // than the screen is clipped to screen height and an overlay is shown, and
                        // expanded stays false until the page calls exspand(). For example, with a
                        // 1920 px screen, a height of 3000 clips the view, while a height of 1500
                        // sets expanded at once.
                        if (newsContent == null
                                || !TextUtils.equals(newsContent.getArticleType(), "17")) {
                            int newContentHeight = (Integer) msg.obj;
                            if (newContentHeight > ScreenUtils.getScreenHeight()) {
                                if (newsView.webView != null
                                        && newsView.webView.getLayoutParams() != null) {
                                    ViewGroup.LayoutParams params = newsView.webView
                                            .getLayoutParams();
                                    params.height = ScreenUtils.getScreenHeight();
                                    newsView.webView.setLayoutParams(params);
                                    newsView.webView.requestLayout();
                                    newsView.overlayView.setVisibility(View.VISIBLE);

                                    expanded = false;
                                }
                            } else {
                                expanded = true;
                            }
                        }
                        break;

                    case 2:
                        // Runs 1200 ms after showNewsDetail. Types "1" and "17" load their
                        // comments. Any other type turns off interception on the scroll view
                        // instead.
                        if (!isFinishing()) {
                            if (newsContent != null
                                    && TextUtils.equals(newsContent.getArticleType(), "1")) {
                                commentList.setActivity(NewsDetailActivity.this);
                                commentList.loadComments(NewsDetailActivity.this,
                                        newsContent.getArticleId(), requestTag);
                            } else if (newsContent != null
                                    && TextUtils.equals(newsContent.getArticleType(), "17")) {
                                commentList.setActivity(NewsDetailActivity.this);
                                commentList.loadComments(NewsDetailActivity.this,
                                        newsContent.getArticleId(), requestTag);
                            } else {
                                scrollView.setInterceptDisabled(true);
                            }
                        }
                        break;

                    case 3:
                        // Sent from the Timer thread. The flags are checked again here because the
                        // scroll path may already have started or blocked the request.
                        if (readTimeReached && scrolledEnough && !rewardRequesting) {
                            requestReadReward();
                        }
                        break;

                    case 4:
                        //延迟获取webview高度
                        newsView.refresh();
                        break;

                    case MSG_PRODUCT_ERROR:
                        ToastUtils.postToast("商品异常,请重试");
                        DialogManager.getInstance().dismissLoading();
                        break;

                    case MSG_TAOBAO_JUMP:
                        DialogManager.getInstance().showLoading(NewsDetailActivity.this, "正在跳转");
                        break;

                    case MSG_LOAD_AD:
                        showBannerAd();
                        break;
                    case 556://html模拟浏览器加载文章进度条
                        // Sent only for type "17" articles by MyChrome. The bar is hidden once the
                        // value reaches 100.
                        int newProgress = msg.arg1;
                        if (webProgressBar == null || NewsDetailActivity.this == null
                                || isFinishing()) {
                            return;
                        }
                        webProgressBar.setProgress(newProgress);
                        if (newProgress == 100) {
                            webProgressBar.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the tag, the layout flag and the intent values are
        // already set when the base class's onCreate runs.
        requestTag = "NewsDetailActivity";
        useContentLayout = false;
        readIntentParams();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newsdetail);

        // The views must exist before loading starts, because the request callbacks write to
        // loadView straight away.
        initViews();
        loadNewsDetail();
    }

    /**
     * Looks up the views and registers this activity as their click listener. resetAndReload calls
     * it again after inflating the layout a second time, so it must not assume it runs only once.
     */
    private void initViews() {
        scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
        newsView = (DetailNewsView) findViewById(R.id.dnv_newsview);
        if (newsView != null) {
            newsView.attachActivity(this);
            newsView.tag = requestTag;
        }
        commentList = (CommentListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        // onClick reloads the detail for R.id.error_page and opens the comment dialog for
        // R.id.load_empty_page.
        loadView.setRetryListener(this);
        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);

        View commentWrite = findViewById(R.id.tv_comment);
        commentCountView = (TextView) findViewById(R.id.tv_commentSum);
        shareCountView = (TextView) findViewById(R.id.tv_shareSum);
        View commentLayout = findViewById(R.id.newsDetail_comment_layout);
        // The comment input takes three sevenths of the screen width; on a 1080 px wide screen
        // that is 462 px.
        commentWrite.getLayoutParams().width = ScreenUtils.getScreenWidth() * 3 / 7;
        commentLayout.requestLayout();
        commentLayout.invalidate();

        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_report).setOnClickListener(this);
        findViewById(R.id.report_container).setOnClickListener(this);
        commentWrite.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        // 更多按钮
        findViewById(R.id.page_head_function).setOnClickListener(this);
        bindWebClients();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void bindWebClients() {
        // The clients are attached only while the web view reports it is not ready.
        if (newsView != null && newsView.webView != null && !newsView.webView.isReady()) {
            newsView.webView.setWebViewClient(new MyWebViewClient());
            newsView.webView.setWebChromeClient(new MyChrome());
        }
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
        }
    }

    /**
     * Posts a cached request with the article id, source type and, when logged in, the user id.
     * onStart shows the loading state and onError shows the network error text. A successful reply
     * is stored and rendered only if the activity is not finishing; otherwise the message from the
     * server is shown.
     */
    private void loadNewsDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", "" + articleId);
        params.put("sourceType", "" + sourceType);

        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }

        RequestCallback<DataBean<NewsContent>> callback = new RequestCallback<DataBean<NewsContent>>() {
            @Override
            public void onStart() {
                if (loadView != null) {
                    loadView.showLoading("");
                }
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
                if (loadView != null) {
                    loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
                }
            }

            @Override
            public void onSuccess(DataBean<NewsContent> result) {
                if (result.noError() && !isFinishing()) {
                    newsContent = result.getData();
                    showNewsDetail();
                } else {
                    loadView.showError(result.getMsg());
                }
            }
        };

        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
        // DataBean<NewsContent> and not a raw DataBean.
        Type responseType = new com.google.gson.reflect.TypeToken<DataBean<NewsContent>>() {
        }.getType();

        addPostCacheRequest("http://api.newsapp.example/news/newArcDetail", responseType, params, callback);
    }

    final void showNewsDetail() {
        // Registers the bridge before content is set, under the name "imagelistner". Page script
        // calls window.imagelistner.* use this name, and so does the script injected by
        // requestPageHeight.
        if (newsContent != null && (newsView != null && newsView.webView != null)) {
            //新闻详情JS回调
            newsView.webView.addJavascriptInterface(
                    new JavascriptInterface(currentActivity),
                    "imagelistner");

            newsView.setNewsContent(newsContent);

            // Tracking is set up only when the article has a reward, the user is logged in and the
            // article is not yet in rewardedArticles. The push-source reward is requested first,
            // then the scroll listener is installed.
            if (newsContent.getIsReward() && UserManager.getInstance().isLogin() && rewardedArticles.get(articleId) == null) {
                requestPushReward();

                // Falls back to 0.7 when the server value is missing or cannot be parsed.
                final float proportion = NumberUtil.parseFloat(newsContent.getRewardScrollRatio(), 0.7f);
                newsView.setScrollListener(new DetailNewsView.ScrollListener() {

                    @Override
                    public void scroll(int l, int t, int oldl, int oldt) {
                        if (newsView != null && newsView.webView != null && expanded) {
                            // The web view's bottom edge is compared with the scroll offset t. For
                            // example, bottom 4000 and t 2900 gives 0.725, which passes the 0.7
                            // default.
                            int contentHeight = newsView.webView.getBottom();

                            if (contentHeight > 0 && t > 0 && (float) t / contentHeight > proportion) {
                                scrolledEnough = true;
                                // Keeps the first time the ratio was passed, for the two-second
                                // check in requestReadReward.
                                if (scrollReachedTime == 0) {
                                    scrollReachedTime = System.currentTimeMillis();
                                }
                            }

                            if (readTimeReached && scrolledEnough && !rewardRequesting) {
                                requestReadReward();
                            }
                        }
                    }
                });
            }

            // Only types "1" and "17" fill in the author header and the counters. A count that is
            // empty or "0" leaves its view as the layout set it.
            if (TextUtils.equals(newsContent.getArticleType(), "1")
                    || TextUtils.equals(newsContent.getArticleType(), "17")) {
                authorLayout = findViewById(R.id.page_head_author_layout);
                authorLayout.setOnClickListener(this);
                ((TextView) authorLayout.findViewById(R.id.page_head_author)).setText(newsContent
                        .getAuthorName());
                CustomImageView userIcon = (CustomImageView) authorLayout
                        .findViewById(R.id.page_head_usericon);
                ImageLoader.getInstance().loadImage(userIcon, newsContent.getAuthorHeadPic());
                if (!TextUtils.isEmpty(newsContent.getCommentNum())
                        && !"0".equals(newsContent.getCommentNum())) {
                    commentCountView.setText(newsContent.getCommentNum());
                    commentCountView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(newsContent.getShareNum())
                        && !"0".equals(newsContent.getShareNum())) {
                    shareCountView.setText(newsContent.getShareNum());
                    // When there is a share count, the view is switched to wrap its content so the
                    // number fits.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareCountView
                            .getLayoutParams();
                    if (params != null) {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        shareCountView.setLayoutParams(params);
                    }
                }
            }

            // Related articles and ads are shown only under type "1" articles.
            if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
                newsView.setRecommendAds(newsContent.getAboutList(), newsContent.getAdList(),
                        newsContent.getTopAdInfo(), this);
            }

            // Comment loading is delayed through message 2 rather than started here.
            handler.sendEmptyMessageDelayed(2, 1200);

            if (newsContent.getIsReward() && rewardedArticles.get(articleId) == null
                    && UserManager.getInstance().isLogin()) {
                // With the default of 30, the timer first ticks after one second and then every
                // second. On the 31st tick, elapsedSeconds reaches 31, which satisfies the check
                // against readSeconds + 1.
                readSeconds = NumberUtil.parseInt(newsContent.getReadRewardTime(), 30);
                readTimer = new Timer();
                // The task runs on the Timer thread, so it only sets the flag and posts message 3.
                // The reward request itself is made from the Handler.
                readTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        elapsedSeconds++;
                        if (elapsedSeconds >= readSeconds + 1) {
                            if (UserManager.getInstance().isLogin()) {
                                readTimeReached = true;
                                handler.sendEmptyMessage(3);
                            }
                            // The timer cancels itself once the time is reached, so it ticks only
                            // until the threshold.
                            if (readTimer != null) {
                                readTimer.cancel();
                                readTimer = null;
                            }
                        }
                    }
                }, 1000, 1000);
            }
            loadPicAd(newsContent.getPicAdList());
            // The loading view is hidden as soon as the detail is bound. The progress bar is then
            // shown; for type "17" articles, message 556 moves it and hides it at 100.
            loadView.hideLoading();
            webProgressBar.setVisibility(View.VISIBLE);
        } else {
            // Reached when the content is null or the layout has no web view.
            loadView.showError(DataBean.getErrorMsg());
        }
    }


    /**
     * Stores whatever AdManager.pickMergedAd returns from the list, which may be null. loadAdSdk
     * and openImage read it later.
     */
    private void loadPicAd(List<NativeAd> picAdInfo) {
        lastPicAd = AdManager.pickMergedAd(picAdInfo);
    }

    /**
     * Triggered by MSG_LOAD_AD 800 ms after the page finishes, and only when
     * AppConfig.showBannerAds is set. The layout is made visible only if an ad view was actually
     * created.
     */
    final void showBannerAd() {
        if(AppConfig.showBannerAds){
            NativeAd lastBannerAd = AdManager.pickMergedAd(newsContent.getBannerAdInfo());
            FrameLayout adLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
            View adView = AdManager.createActivityAdView(this, lastBannerAd, null);
            if (adView != null) {
                adLayout.addView(adView);
                adLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Removes the scroll listener first, so scrolling stops calling in after the first attempt. An
     * article already rewarded, or one whose expand-to-scroll gap is under two whole seconds, sets
     * rewardRequesting and returns. That blocks later attempts for this load. For example,
     * expandTime 10000 and scrollReachedTime 11999 give 1 after integer division, so no request is
     * sent.
     */
    synchronized final void requestReadReward() {
        newsView.setScrollListener(null);
        if (rewardedArticles.get(articleId) != null
                || (scrollReachedTime - expandTime) / 1000 < 2) {
            rewardRequesting = true;
            return;
        }
        rewardRequesting = true;
        RequestParams params = new RequestParams();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        // Type "0" is the article read reward; requestPushReward uses "1" on the same endpoint.
        params.put("type", "0");
        HttpHelper.addCommonParams(params);
        RequestCallback<DataBean<GetTaskBean>> callback = new RequestCallback<DataBean<GetTaskBean>>() {

            @Override
            public void onError(com.android.volley.VolleyError error) {
                rewardRequesting = false;
            }

            @Override
            public void onSuccess(DataBean<GetTaskBean> result) {
                // A granted "阅读文章" task updates the user's cash, gold and remaining read count,
                // and records the article so it is not rewarded again. rewardRequesting then stays
                // true. A logged-out user gets a toast and the flag is cleared. A logged-in user
                // whose task is not granted keeps the flag set.
                if (result.noErrorData()) {
                    if (UserManager.getInstance().isLogin() && result.getData().getIsGetTask("阅读文章")) {
                        UserManager.getInstance().getUser().getTask().setCash(result.getData().getCash());
                        UserManager.getInstance().getUser().getTask().setGold(result.getData().getGold());
                        UserManager.getInstance().getUser().getTask().changeRemainReadNum();

                        if (rewardedArticles != null) {
                            rewardedArticles.put(articleId, articleId);
                        }

                    } else if (!UserManager.getInstance().isLogin()) {
                        ToastUtils.showText("账户异常已退出,请重新登录");
                        rewardRequesting = false;
                    }
                } else {
                    rewardRequesting = false;
                }
            }
        };

        Type responseType = new com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>() {
        }.getType();
        String url = "http://api.newsapp.example/taskcenter/getReadReward";
        HttpHelper.request(url, responseType, requestTag, params, callback);
    }

    /**
     * Sent only when sourceType matches one of the push source codes checked here. Errors are
     * ignored and no flag is kept, so every run of showNewsDetail that passes the reward gate can
     * send it again, for example after resetAndReload.
     */
    private void requestPushReward() {
        if ("4".equals(sourceType) || NewsRouter.aixinPushCode.equals(sourceType) || "1_xiaomi".equals(sourceType)
                || NewsRouter.umengPushCode.equals(sourceType)) {
            RequestParams params = new RequestParams();
            if (UserManager.getInstance().isLogin()) {
                params.put("uid", UserManager.getInstance().getUser().getUid());
            }
            params.put("type", "1");
            HttpHelper.addCommonParams(params);
            RequestCallback<DataBean<GetTaskBean>> callback = new RequestCallback<DataBean<GetTaskBean>>() {

                @Override
                public void onError(com.android.volley.VolleyError error) {
                }

                @Override
                public void onSuccess(DataBean<GetTaskBean> result) {
                    if (result.noErrorData()) {
                        if (UserManager.getInstance().isLogin() && result.getData().getIsGetTask("阅读推送文章")) {
                            UserManager.getInstance().getUser().getTask().setCash(result.getData().getCash());
                            UserManager.getInstance().getUser().getTask().setGold(result.getData().getGold());
                        } else if (!UserManager.getInstance().isLogin()) {
                            ToastUtils.showText("账户异常已退出,请重新登录");
                        }
                    }
                }
            };

            Type responseType = new com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>() {
            }.getType();
            String url = "http://api.newsapp.example/taskcenter/getReadReward";
            HttpHelper.request(url, responseType, requestTag, params, callback);
        }
    }

    /**
     * Creates the loader class that matches the picked ad's type. A new loader is built only when
     * that class's static loaders map has none for this ad id; unknown types do nothing. For the
     * headline type, the whole ad object is passed in, not just its id.
     */
    private void loadAdSdk() {
        if (lastPicAd != null) {
            String adType = lastPicAd.getAdType();
            String sourceId = lastPicAd.getAdId();
            switch (adType) {
                case AdManager.AD_TYPE_BAIDU:
                    AdBannerLoader loader = AdBannerLoader.loaders.get(sourceId);
                    if (loader == null) {
                        new AdBannerLoader(this, sourceId);
                    }
                    break;
                case AdManager.AD_TYPE_GDT:
                    AdFeedLoader feedLoader = AdFeedLoader.loaders.get(sourceId);
                    if (feedLoader == null) {
                        new AdFeedLoader(this, sourceId);
                    }
                    break;
                case AdManager.AD_TYPE_HEADLINE:
                    TouTiaoAdLoader touTiaoLoader = TouTiaoAdLoader.loaders.get(sourceId);
                    if (touTiaoLoader == null) {
                        new TouTiaoAdLoader(this, lastPicAd);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unless the article is set to show everything, this injects script that reports
     * document.documentElement.scrollHeight back through the bridge's run(). The height then
     * reaches Handler case 1.
     */
    private void requestPageHeight() {
        if (newsContent == null || !newsContent.getShowAll()) {
            try {
                newsView.webView.loadUrl("javascript:window.imagelistner.run(document.documentElement.scrollHeight);");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkWebReady() {
        if (newsView.webView.isReady()) {

        }
    }

    /**
     * Routes link clicks, blocks pages with certificate errors and starts the one-time work after
     * the first page load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Cancelling makes the web view stop loading any page whose certificate fails.
            handler.cancel();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Under type "1" articles, every link opens in WebActivity. For other types, the
            // link's first four characters decide what happens. URLs shorter than five characters
            // are left to the web view by returning false. "http" opens WebActivity, "abou" is
            // consumed and nothing opens, and anything else, such as "tel:123", becomes an
            // ACTION_VIEW intent. A failure to start that intent is only logged. Returning true
            // stops the web view from loading the link itself.
            if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
                Intent intent = new Intent(NewsDetailActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                if (TextUtils.isEmpty(url) || url.length() < 5) {
                    return false;
                }
                String subStr = "";
                try {
                    subStr = url.substring(0, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (!TextUtils.isEmpty(subStr)) {
                    if (subStr.equals("http") || subStr.equals("https") || subStr.equals("abou")) {
                        if (!subStr.equals("abou") && view != null) {
                            startActivity(new Intent(NewsDetailActivity.this, WebActivity.class).putExtra("url", url));
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);

                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // pageLoaded makes this run once per load; only resetAndReload clears it. In order, it
            // asks for the page height, refreshes the view after 500 ms, shows the banner after
            // 800 ms and prepares the ad SDK.
            if (!pageLoaded && !isFinishing()) {
                pageLoaded = true;
                requestPageHeight();
                checkWebReady();
                handler.sendEmptyMessageDelayed(4, 500);
                handler.sendEmptyMessageDelayed(MSG_LOAD_AD, 800);
                loadAdSdk();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // On a load error, the web view steps back in its history before the default handling
            // runs.
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Forwards load progress as message 556 for type "17" articles only, so the progress bar is
     * updated on the main thread.
     */
    private class MyChrome extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "17")) {
                Message msg = Message.obtain();
                msg.what = 556;
                msg.arg1 = newProgress;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Its annotated methods can be called by page script under the name "imagelistner". Such calls
     * arrive on a web view background thread, so anything that touches views goes through a
     * Handler.
     */
    public class JavascriptInterface {

        Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }


        @android.webkit.JavascriptInterface
        public void openImage(String imgs, String position) {
            Intent intent = new Intent();
            String[] imgArray = imgs.split("。");
            ArrayList<String> imgList = new ArrayList<>();
            for (String image : imgArray) {
                imgList.add(image);
            }

            intent.putStringArrayListExtra("parameter1", imgList);
            intent.putExtra("parameter2", Integer.valueOf(position));
            intent.putExtra(ImageShowActivity.EXTRA_LAST_PIC, lastPicAd);
            if (newsContent != null) {
                intent.putExtra("title", newsContent.getShareTitle());
            }
            intent.setClass(context, ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
        }


        @android.webkit.JavascriptInterface
        public void run(int contentHeight) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = contentHeight;
            handler.sendMessage(msg);
        }

        @android.webkit.JavascriptInterface
        public void exspand() {
            expanded = true;
            expandTime = System.currentTimeMillis();
        }

        @android.webkit.JavascriptInterface
        public void openNewsById(String newsId, String newsType) {
            if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(newsType)) {
                NewsEntity entityBean = new NewsEntity();
                entityBean.setArticleId(newsId);
                entityBean.setArticleType(newsType);
                NewsRouter.openArticle(entityBean, NewsDetailActivity.this, "2");
            }
        }

        @android.webkit.JavascriptInterface
        public void toTaobaoWithIdAndUrl(String itemId, String itemUrl) {
            handler.sendEmptyMessage(MSG_TAOBAO_JUMP);
            AlibcPage alibcPage = null;
            if (!TextUtils.isEmpty(itemUrl)) {
                alibcPage = new AlibcPage(itemUrl);
            } else if (!TextUtils.isEmpty(itemId)) {
                alibcPage = new AlibcPage(itemId);
            }
            if (TextUtils.isEmpty(itemId) && TextUtils.isEmpty(itemUrl) && alibcPage == null) {
                handler.sendEmptyMessage(MSG_PRODUCT_ERROR);
                return;
            }
            AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
            // Shown through AlibcTrade in native mode. Only a failure reaches back here, as the
            // product error message.
            AlibcTrade.show(NewsDetailActivity.this, alibcPage, alibcShowParams, null,
                    null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(TradeResult tradeResult) {
                            //打开商品详情成功
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            //打开商品详情失败
                            handler.sendEmptyMessage(MSG_PRODUCT_ERROR);
                        }
                    });
        }

        @android.webkit.JavascriptInterface
        public void addADView(final int top) {
            if (context == null
                    || newsContent == null
                    || newsContent.getContentAdList() == null
                    || newsContent.getContentAdList().size() <= 0) {
                return;
            }
            final NativeAd ad = newsContent.getContentAdList().get(0);
            if (ad == null) {
                return;
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    View adView = AdManager.createAdViewWithMaps(context, ad, 0, null, null, null, true);
                    ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // AbsoluteLayout params are used because the ad view is added straight into
                    // the web view.
                    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(wrapParams);
                    params.y = ScreenUtils.dip2px(context, top);
                    params.x = 0;
                    if (adView != null && adView.getTag() != null) {
                        if (newsView != null && newsView.webView != null) {
                            newsView.webView.addView(adView, params);
                        }
                    } else {
                        if (newsView != null && newsView.webView != null) {
                            final String url = "javascript:(function(){var cont=document.getElementById('cont');cont.style.display = 'none';})()";
                            newsView.webView.loadUrl(url);
                        }

                    }
                }
            };
            // This local Handler on the main looper hides the activity's handler field inside this
            // method.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(r);//This method will cause the Runnable r to be added to the message queue, to be run
        }

        @android.webkit.JavascriptInterface
        public void shareNews(String platform) {
            if (!TextUtils.isEmpty(platform)) {
                ShareHelper.getInstance().shareTo(
                        NewsDetailActivity.this, platform, newsContent);
            }
        }

        @android.webkit.JavascriptInterface
        public void commentNews() {
            showCommentDialog();
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_share:
                    showShareDialog();
                    StatService.onEvent(this, "030", "新闻下方分享按钮", 1);
                    break;

                case R.id.tv_comment:
                    showCommentDialog();
                    StatService.onEvent(this, "038", "新闻底部评论输入框", 1);
                    break;

                case R.id.newsDetail_comment_layout:
                    toggleScroll();
                    StatService.onEvent(this, "039", "新闻底部评论总数按钮", 1);
                    break;

                case R.id.report_container:
                case R.id.iv_report:
                    showReportDialog();
                    break;

                case R.id.page_head_author_layout:
                    onAuthorClick();
                    break;

                case R.id.page_head_function:
                    showMoreMenu();
                    StatService.onEvent(this, "030", "新闻右上角更多", 1);
                    break;

                case R.id.load_empty_page:
                    showCommentDialog();
                    break;

                case R.id.error_page:
                    loadNewsDetail();
                    break;

                default:
                    break;

            }
        }
    }

    private void onAuthorClick() {
    }

    /**
     * The dialog is built once and reused. A report is sent only after the content has loaded.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(currentActivity);
        }
        if (newsContent != null) {
            reportDialog.report(newsContent.getArticleId(), "1", "1");
        }
    }

    /**
     * The helper is built once and reused until resetAndReload drops it.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(NewsDetailActivity.this);
        }
        shareHelper.share(newsContent, "12");
    }

    /**
     * The menu is built once. Its font slider saves the chosen size index to PushConfig and to
     * preferences, then reloads the article HTML so the new size takes effect. changeView rebuilds
     * the whole page and posts the list ["1", false] on EventBus for other subscribers.
     */
    private void showMoreMenu() {
        if (moreMenuHelper == null) {
            SlideSelectView.SlideSelectListener fontListener = new SlideSelectView.SlideSelectListener() {

                @Override
                public void onSelect(int curPos) {
                    PushConfig.textSizeIndex = curPos;
                    PrefsManager.getInstance().putInt(PrefKeys.textSizeKey,
                            PushConfig.textSizeIndex);

                    if (newsContent != null && newsView != null && newsView.webView != null) {
                        newsView.webView.loadDataWithBaseURL(null, newsContent.getArticleContent(),
                                "text/html", "utf-8", null);
                    }
                }
            };
            moreMenuHelper = new ShareHelper(NewsDetailActivity.this, fontListener);
            moreMenuHelper.setActionCallback(new ActionCallback() {
                @Override
                public void handleStart(ArrayList<Object> data) {
                }

                @Override
                public void handleSuccess(ArrayList<Object> data) {
                }

                @Override
                public void handleFail(ArrayList<Object> data) {
                }

                @Override
                public void changeView(ArrayList<Object> data) {
                    moreMenuHelper.dismiss();
                    resetAndReload();
                    ArrayList<Object> fontChangeEvent = new ArrayList<>();
                    fontChangeEvent.add("1");
                    fontChangeEvent.add(false);
                    EventBus.getDefault().post(fontChangeEvent);
                }
            });
        }
        moreMenuHelper.share(newsContent, "13");
    }

    private void showCommentDialog() {
        // 类型为15的文章不能评论
        if (newsContent == null
                || TextUtils.equals(newsContent.getArticleType(), "15")) {
            return;
        }

        // The callback is kept for reuse. When a comment succeeds, it is added to the list and the
        // counter shown on screen goes up by one; empty text counts as 0, so the first comment
        // shows "1".
        if (commentCallback == null) {
            commentCallback = new CommentCallback() {
                @Override
                public void commentStart() {

                }

                @Override
                public void commentFail(com.android.volley.VolleyError error) {

                }

                @Override
                public void commentSuccess(final NormalComment comment) {
                    if (commentList != null) {
                        commentList.addComment(comment);
                    }
                    if (commentCountView != null) {
                        int count = NumberUtil.parseInt(commentCountView.getText().toString(), 0);
                        commentCountView.setText("" + (++count));
                        if (commentCountView.getVisibility() == View.GONE) {
                            commentCountView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        CommentManager.getInstance().showCommentDialog(this, requestTag, articleId, null, commentCallback);
    }

    /**
     * Drops the cached helpers and dialogs so they are built again against the new views. It also
     * stops the read timer and clears pageLoaded so onPageFinished runs its one-time work again.
     * Then it inflates the layout again and reloads. elapsedSeconds, expandTime and the reward
     * flags keep their values.
     */
    public void resetAndReload() {
        PageHelper pageHelper = new PageHelper(this, false);
        pageHelper.reset();

        moreMenuHelper = null;
        shareHelper = null;
        reportDialog = null;
        commentCallback = null;
        if (readTimer != null) {
            readTimer.cancel();
            readTimer = null;
        }

        pageLoaded = false;
        setContentView(R.layout.activity_newsdetail);
        setStylerBar(R.color.app_theme);

        initViews();
        loadNewsDetail();
    }

    /**
     * Does nothing until the page has loaded. A pastThreshold of 0 brings the comment list into
     * view; any other value scrolls back to the top.
     */
    private void toggleScroll() {
        if (scrollView == null || newsView == null || newsContent == null || !pageLoaded) {
            return;
        }

        if (scrollView.pastThreshold == 0) {
            scrollView.alignListView();
        } else {
            scrollView.scrollToTop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Intents with data are first passed to UMShareAPI so a share in progress gets its result.
        // Request code 1 with RESULT_OK then updates the comment state from "parameter1".
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 1 && resultCode == RESULT_OK && commentList != null && data != null) {
            commentList.updateCommentState(data.getBooleanExtra("parameter1", false));
        }
    }

    @Override
    protected void onDestroy() {
        // The comment manager and the news view are released before super.onDestroy.
        CommentManager.getInstance().release();
        if (newsView != null) {
            newsView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading dialog left from the product jump once the user returns.
        DialogManager.getInstance().dismissLoading();
        if (newsView != null) {
            newsView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newsView != null) {
            newsView.pause();
        }

        // Stopping the timer here ends the read-time count for good. onResume does not restart it;
        // only showNewsDetail creates a timer.
        if (readTimer != null) {
            readTimer.cancel();
            readTimer = null;
        }

        // Runs after every pause, so leaving this page lets ActivityStack trim the stacked news
        // activities.
        ActivityStack.getInstance().trimNewsActivities(NewsDetailActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // A back press without repeat first steps back through the web view's history. Only when
        // there is no history does it go to the default handling. Either way, the event is
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && newsView != null && newsView.webView != null
                && newsView.webView.canGoBack()) {
            newsView.webView.goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // When no MainActivity is in the stack, for example after opening from a push, back starts
        // MainActivity and finishes the top activity instead of simply closing.
        if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            ActivityStack.getInstance().finishTop();
        }
    }

    /**
     * Exposes the same flag that Handler case 1 and exspand() set.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
