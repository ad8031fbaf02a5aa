/*
 * Shows an article whose body is rendered in a web view, and runs a read-reward flow alongside it.
 * onCreate reads the article id and source from the intent and requests the article;
 * showNewsContent either hands any article type other than "17" to NewsDetailActivity, or loads
 * the content, registers a JavaScript bridge, schedules the comment list and arms a one-second
 * timer and a scroll listener. The reward is claimed only when the read-time flag and the scroll
 * flag are both set and no claim is in flight. The static rewardedArticleIds map remembers
 * rewarded articles across instances. The handler brings timer, bridge and progress events onto
 * the main thread, and reloadPage rebuilds the layout and repeats the load.
 */
package com.app.wantoutiao.view.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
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
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.SlideSelectView;
import com.app.wantoutiao.custom.view.dialog.ReportDialog;
import com.app.wantoutiao.custom.view.listivew.CommentListView;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.CommentManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.PageHelper;
import com.app.wantoutiao.share.PopWindow;
import com.app.wantoutiao.share.ShareHelper;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.newsdetail.view.DetailWebNewsView;
import com.app.wantoutiao.view.newsdetail.view.DetailWebScrollView;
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
 * 文章详情页
 */
@SuppressLint("JavascriptInterface")
public class NewsDetailWebActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read from the "parameter2" extra, sent as the sourceType request parameter, and forwarded
     * unchanged when the page redirects to NewsDetailActivity.
     */
    private String sourceType;

    //页面是否已加载完成，完成后不再重复执行后续逻辑
    private boolean pageLoaded;
    /*** 评论列表 */
    CommentListView commentList;
    /*** load页 */
    LoadView2 loadView;
    private View placeholderView;
    /*** 评论总数量 */
    TextView commentCountView;
    /*** 剩余阅读奖励次数 */
    TextView goldView;
    /*** 新闻内容页*/
    DetailWebNewsView webNewsView;
    /*** 接口返回的新闻详情实体*/
    NewsContent newsContent;
    /*** 滑动页面*/
    DetailWebScrollView scrollView;

    /*** 页面传入参数 */
    String articleId;

    /**
     * Handler message code: shows the product-error toast and dismisses the loading dialog opened
     * by MSG_REDIRECTING.
     */
    private static final int MSG_ERROR_TOAST = 5;
    /**
     * Handler message code: shows the "正在跳转" loading dialog before a product page opens; onResume
     * dismisses it again.
     */
    private static final int MSG_REDIRECTING = 6;

    /**
     * 分享组建类
     */
    ShareHelper shareHelper;
    /**
     * Web加载进度条
     */
    ProgressBar progressBar;

    /**
     * Created lazily on the first report click and dropped by reloadPage, so a rebuilt page
     * creates a fresh dialog.
     */
    private ReportDialog reportDialog;

    /**
     * One ad chosen from the article's picture-ad list; loadAdView starts its loader, and
     * openImage hands it to ImageShowActivity as the last picture. May be null.
     */
    private NativeAd picAd;

    /**
     * Built once on the first comment dialog and reused; reloadPage clears it.
     */
    private CommentCallback commentCallback;

    //文章是否具备奖励资格
    boolean scrolledEnough;
    /**
     * Set by the reward timer once rewardSeconds + 1 ticks have passed while the user is logged
     * in.
     */
    boolean readTimeReached;
    /**
     * Guards against duplicate claims: set before the request is sent, cleared again after a
     * network error, an error response or a logout detected in the response.
     */
    boolean rewardRequested;
    /**
     * Stays false until the page's script calls exspand(); until then the scroll listener ignores
     * every scroll event.
     */
    boolean scrollExpanded;
    /**
     * Moment exspand() was called; claimReadReward compares it with scrollReachTime.
     */
    private long expandTime;
    /**
     * First moment the scroll ratio was passed; zero means not yet, and later scrolls never
     * overwrite it.
     */
    long scrollReachTime;
    /**
     * Number of one-second timer ticks; it is written on the Timer thread.
     */
    int elapsedSeconds;
    /**
     * Required reading time in seconds, from the article's read reward time with 30 as the
     * default.
     */
    public int rewardSeconds;
    /**
     * Null whenever no count is running; cancelled and nulled on completion, onPause and
     * reloadPage.
     */
    Timer rewardTimer;
    /**
     * Fraction of the scrollable range the reader must pass; defaults to 0.7 and may be replaced
     * by the page through exspand(String).
     */
    float rewardScrollRatio;

    /**
     * Used as a set of rewarded article ids (each value equals its key). Being static, it is
     * shared by every instance and lasts as long as the process, so reopening a rewarded article
     * arms neither timer nor scroll listener.
     */
    static HashMap<String, String> rewardedArticleIds = new HashMap<>();

    /**
     * Order matters: requestTag, useContentLayout and the intent extras are in place before
     * super.onCreate, the layout is set before initViews looks views up by id, and the request
     * starts last because its callbacks drive loadView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTag = "NewsDetailWebActivity";
        useContentLayout = false;
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web_detail);
        initViews();
        loadNewsDetail();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Interception is turned off here and again when message 2 builds the comment list.
        scrollView = (DetailWebScrollView) findViewById(R.id.psv_psrsolview);
        scrollView.setInterceptDisabled(true);
        webNewsView = (DetailWebNewsView) findViewById(R.id.dnv_newsview);
        if (webNewsView != null) {
            webNewsView.bindActivity(this); //绑定当前activity
            // The view uses the same tag as this activity's requests.
            webNewsView.tag = requestTag;
        }
        commentList = (CommentListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        loadView.setRetryListener(this); // 设置加载失败之后点击重试监听
        progressBar =
                (ProgressBar) findViewById(R.id.webProgressBar);

        TextView tv_comment = (TextView) findViewById(R.id.tv_comment);
        commentCountView = (TextView) findViewById(R.id.tv_commentSum);
        goldView = (TextView) findViewById(R.id.page_head_function_msg);
        goldView.setOnClickListener(this);

        View newsDetail_comment_layout = findViewById(R.id.newsDetail_comment_layout);

        ViewGroup.LayoutParams tv_comment_params = tv_comment.getLayoutParams();
        // The comment entry is sized to about 59 percent of the screen width, for example 1080 ×
        // 4.13 / 7 = 637.2, truncated to 637 px.
        tv_comment_params.width = (int) (ScreenUtils.getScreenWidth() * 4.13 / 7);//设置宽度
        // The parent is laid out again so the changed width takes effect.
        newsDetail_comment_layout.requestLayout();
        newsDetail_comment_layout.invalidate();
        // Html.fromHtml renders the font tag, so only "金币..." is shown in red.
        tv_comment.setText(Html.fromHtml("评论送<font color='#ea1f1f'>金币...</font>"));

        findViewById(R.id.iv_share).setOnClickListener(this); //分享
        findViewById(R.id.newsDetail_share_layout).setOnClickListener(this); //分享
        findViewById(R.id.iv_report).setOnClickListener(this); //举报
        findViewById(R.id.report_container).setOnClickListener(this); //举报
        tv_comment.setOnClickListener(this); // 发表评论
        newsDetail_comment_layout.setOnClickListener(this); // 切换评论区位置
        // The header container opens the same gold popup as goldView.
        findViewById(R.id.page_head_function).setOnClickListener(this);

        //获取本地存储的用户信息
        if (UserManager.getInstance().isLogin()) {
            // Shows the remaining read-reward count from the locally cached user; logged-out users
            // keep the layout's text.
            goldView.setText(UserManager.getInstance().getUser().getTask().getRemainReadNum());
        }
        // Runs last, after webNewsView has been looked up, because the clients are attached to its
        // web view.
        setupWebView();//初始化webView
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // isDestroyed is checked so clients are not attached to a web view that has already been
        // released.
        if(webNewsView!=null && webNewsView.webView!=null && !webNewsView.webView.isDestroyed()){
            webNewsView.webView.setWebViewClient(new MyWebViewClient());
            webNewsView.webView.setWebChromeClient(new MyChrome());
        }
    }

    /**
     * 读取前页传入参数
     */
    private void readIntentExtras() {
        // Runs before super.onCreate; getIntent is already usable then. Missing extras leave both
        // fields null.
        Intent intent = getIntent();
        if (intent != null) {
            //新闻id
            articleId = intent.getStringExtra("parameter1");
            //新闻来源
            sourceType = intent.getStringExtra("parameter2");
        }
    }

    /**
     * 加载新闻详情接口信息
     */
    private void loadNewsDetail() {
        //页面参数
        HashMap<String, String> params = new HashMap<>();
        // The "" + concatenation turns a null id into the string "null", so the map never holds a
        // null value; the same holds for sourceType.
        params.put("articleId", "" + articleId);
        //新闻来源
        params.put("sourceType", "" + sourceType);

        //获取用户信息
        if(UserManager.getInstance().isLogin()){
            // uid is sent only for a logged-in user; guests request the article without it.
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }

        RequestCallback<DataBean<NewsContent>> callback = new RequestCallback<DataBean<NewsContent>>() {
            @Override
            public void onStart() {
                // A loading state is shown while the request runs; loadView may be null if the
                // request outlives the views.
                if (loadView != null) {
                    loadView.showLoading("");
                }
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
                // 请求错误情况处理
                if (loadView != null) {
                    // A network failure shows a clickable error; the click reaches onClick as
                    // error_page and repeats the request.
                    loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
                }
            }

            @Override
            public void onSuccess(DataBean<NewsContent> response) {
                // 数据处理逻辑
                if (response.noError() && !isFinishing()) {
                    // newsContent must be assigned before showNewsContent, which reads it and
                    // nothing else.
                    newsContent = response.getData();
                    showNewsContent();
                } else {
                    // Reached both for a server-side error and for an activity already finishing;
                    // the response message is shown in either case.
                    loadView.showError(response.getMsg());
                }
            }
        };

        String url = "http://api.app.wantoutiao.net/news/newArcDetail";
        // The anonymous TypeToken subclass keeps the generic type DataBean<NewsContent> so Gson
        // can build the right bean.
        Type responseType = new com.google.gson.reflect.TypeToken<DataBean<NewsContent>>() {}.getType();
        addPostCacheRequest(url, responseType, params, callback);
    }

    /*** 显示新闻内容 */
    final void showNewsContent() {
        // Without content or a web view, a generic error message is shown and nothing is loaded.
        if (newsContent == null || webNewsView == null || webNewsView.webView == null) {
            loadView.showError(DataBean.getErrorMsg());
            return;
        }
        // Only type "17" is rendered here; any other type starts NewsDetailActivity with the same
        // two extras and finishes this one, so Back does not return to it.
        if(!TextUtils.equals(newsContent.getArticleType(), "17")){
            Intent newsDetailIntent = new Intent(this, NewsDetailActivity.class);
            newsDetailIntent.putExtra("parameter1", articleId);
            newsDetailIntent.putExtra("parameter2", sourceType);
            startActivity(newsDetailIntent);
            finish();
            return;
        }
        // Registered under "imagelistner", the name the injected script calls through
        // window.imagelistner. It is added before loadNews because a JavaScript interface becomes
        // visible to the page only from the next load.
        webNewsView.webView.addJavascriptInterface(new JavascriptInterface(currentActivity), "imagelistner");
        webNewsView.loadNews(newsContent); //加载新闻到内容区
        //是否具备领取金币奖励资格
        if(newsContent.getIsReward() && UserManager.getInstance().isLogin() && rewardedArticleIds.get(articleId)==null){
            // An unparseable ratio falls back to 0.7.
            rewardScrollRatio = NumberUtil.parseFloat(newsContent.getRewardScrollRatio(), 0.7f);
            webNewsView.webView.setOnWebViewScrollListener(new DetailWebView.OnWebViewScrollListener() {
                @Override
                public void onWebViewScrolled(int l, int t, int oldl, int oldt) {
                    // Scrolls before the page calls exspand() are ignored, which keeps expandTime
                    // meaningful for the two-second check.
                    if(NewsDetailWebActivity.this.webNewsView == null || NewsDetailWebActivity.this.webNewsView.webView == null
                            || !scrollExpanded){
                        return;
                    }
                    // Scrollable range is content height times scale minus the view height, for
                    // example 2000 × 2.0 − 1200 = 2800. At t = 2100 the ratio is 0.75, above 0.7,
                    // so scrolledEnough becomes true.
                    int range = (int) (NewsDetailWebActivity.this.webNewsView.webView.getContentHeight() * NewsDetailWebActivity.this.webNewsView.webView.getScale() - NewsDetailWebActivity.this.webNewsView.webView.getHeight());
                    if(range > 0 && t > 0 && ((float)t)/range > NewsDetailWebActivity.this.rewardScrollRatio){
                        scrolledEnough = true;
                        // Only the first crossing is timed.
                        if(scrollReachTime == 0){
                            scrollReachTime = System.currentTimeMillis();
                        }
                    }

                    // The scroll path claims when the timer has already finished; message 3 covers
                    // the opposite order, so whichever condition is met last triggers the claim.
                    if(readTimeReached && scrolledEnough && !rewardRequested){
                         claimReadReward();
                    }
                }
            });
        }

        // An empty or "0" count leaves the badge hidden.
        if(!TextUtils.isEmpty(newsContent.getCommentNum()) && !"0".equals(newsContent.getCommentNum())){
            commentCountView.setText(newsContent.getCommentNum());
            commentCountView.setVisibility(View.VISIBLE);
        }

        // Message 2 builds the comment list 1.2 seconds later; the handler checks isFinishing in
        // case the page closes first.
        handler.sendEmptyMessageDelayed(2, 1200); //延时创建评论view

        //阅读计时，达到时长后尝试领取阅读奖励
        if (newsContent.getIsReward() && rewardedArticleIds.get(articleId)==null && UserManager.getInstance().isLogin()){
            // The timer's first tick is after one second, then one per second. With the default
            // 30, readTimeReached is set on tick 31, about 31 seconds in. Ticks run on the Timer
            // thread, so the claim check is posted to the handler as message 3.
            rewardSeconds = NumberUtil.parseInt(newsContent.getReadRewardTime(), 30);
            rewardTimer = new Timer();
            rewardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    if(elapsedSeconds >= rewardSeconds +1){
                        if(UserManager.getInstance().isLogin()) {
                            readTimeReached = true; //阅读时长达到
                            handler.sendEmptyMessage(3);
                        }
                        // The timer cancels itself after the goal is reached; whether or not the
                        // user is still logged in, it stops counting.
                        if(rewardTimer != null){
                            rewardTimer.cancel();
                            rewardTimer = null;
                        }
                    }
                }
            }, 1000, 1000);
        }
        setPicAdList(newsContent.getPicAdList());
        // The article is in place, so the loading page is hidden and the web progress bar takes
        // over until message 556 reports 100.
        loadView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the single ad AdManager.pickMergedAd chooses from the list.
     */
    private void setPicAdList(List<NativeAd> list) {
        //获取广告对象
        this.picAd = AdManager.pickMergedAd(list);
    }

    /**
     * Synchronized on the activity. The scroll listener is detached first, so scrolling cannot
     * trigger another claim. Already-rewarded articles and a scroll that reached the ratio under
     * two seconds after exspand() are marked requested and skipped. For example, expandTime 10000
     * and scrollReachTime 11500 give 1500 / 1000 = 1 in integer division, which is below 2, so no
     * request is sent.
     */
    final synchronized void claimReadReward() {
        webNewsView.webView.setOnWebViewScrollListener(null);
        if (rewardedArticleIds.get(articleId) != null
                || (scrollReachTime - expandTime)/1000 < 2) {
            rewardRequested = true;
            return;
        }

        // The flag is set before the request goes out, so a trigger arriving meanwhile finds a
        // claim in flight.
        rewardRequested = true;

        RequestParams params = new RequestParams();
        if(UserManager.getInstance().isLogin()) {
            //记录用户id
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        //阅读奖励传0
        params.put("type", "0");
        // Shared parameters are added on top of uid and type.
        HttpHelper.addCommonParams(params);

        RequestCallback<DataBean<GetTaskBean>> callback = new RequestCallback<DataBean<GetTaskBean>>() {
            @Override
            public void onError(com.android.volley.VolleyError error) {
                // A network failure clears the in-flight flag.
                rewardRequested = false;
            }

            @Override
            public void onSuccess(DataBean<GetTaskBean> response) {
                if (response.noErrorData()) {
                    // Coins are updated only when the response reports the "阅读文章" task as granted
                    // and the user is still logged in.
                    if (UserManager.getInstance().isLogin() && response.getData().getIsGetTask("阅读文章")) {
                        //阅读文章任务领取成功，更新金币数量
                        UserManager.getInstance().getUser().getTask().setCash(response.getData().getCash());
                        UserManager.getInstance().getUser().getTask().setGold(response.getData().getGold());

                        //获取本地存储的用户信息
                        UserManager.getInstance().getUser().getTask().changeRemainReadNum();
                        if (goldView != null) {
                            goldView.setText(UserManager.getInstance().getUser().getTask().getRemainReadNum());
                        }
                        //分享提示的气泡
                        Handler sharePopHandler = new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                showSharePopup();
                            }

                        };
                        // The share bubble appears 1.5 seconds after the reward is granted.
                        int waitTime = 1500;//毫秒
                        //延迟1.5秒后显示分享气泡
                        sharePopHandler.sendEmptyMessageDelayed(0, waitTime);
                        if (rewardedArticleIds!=null){
                            // Recording the id makes this and any later instance treat the article
                            // as rewarded.
                            rewardedArticleIds.put(articleId, articleId);
                        }
                    }else{
                        // A granted-but-logged-out response shows a logout toast and clears the
                        // flag. When the user is logged in but the task was not granted, the flag
                        // stays set, so this page makes no further claim.
                        if(!UserManager.getInstance().isLogin()){
                            ToastUtils.showText("账户异常已退出,请重新登录");
                            rewardRequested = false;
                        }
                    }
                } else {
                    // A response with an error or no data clears the flag.
                    rewardRequested = false;
                }
            }
        };

        String url = "http://api.app.wantoutiao.net/taskcenter/getReadReward";
        Type type = new com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>() {}.getType();
        // The request is tagged with requestTag like the page's other requests.
        HttpHelper.request(url, type, requestTag, params, callback);
    }

    /**
     * 分享提醒
     */
    final void showSharePopup() {
        // The bubble is skipped once the activity is finishing.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        final View anchor = findViewById(R.id.iv_share);
        //提示的view
        View viewContent = LayoutInflater
                .from(currentActivity).inflate(R.layout.popwin_detail_share, null);
        TextView promptText = (TextView) viewContent.findViewById(R.id.text);
        String strFormat = AppApplication.getInstance().getString(R.string.detail_pop_share);

        // The share reward is put into the bubble text; "30" is used when no article is loaded.
        if (newsContent != null) {
            promptText.setText(String.format(strFormat,
                    newsContent.getShareReward()));
        } else {
            promptText.setText(String.format(strFormat, "30"));
        }
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share buttons need a live activity and loaded content; they choose between
                // a moments share and a chat share.
                if (currentActivity != null && !currentActivity.isFinishing() && newsContent != null) {
                    if (v.getId() == R.id.pop_pyq) {
                        ShareHelper.getInstance().shareToMoments(currentActivity, newsContent, null);
                    } else if (v.getId() == R.id.pop_weixin) {
                        ShareHelper.getInstance().shareToWeChat(currentActivity, newsContent, null);
                    }
                }
            }
        };

        viewContent.findViewById(R.id.pop_pyq).setOnClickListener(shareClickListener);
        viewContent.findViewById(R.id.pop_weixin).setOnClickListener(shareClickListener);

        // The popup cannot be dismissed by touching outside but does take focus.
        PopWindow popupWindow = new PopWindow.Builder(currentActivity)
                .setContentView(viewContent)
                .setOutsideTouchable(false)
                .setFocusable(true)
                .build();

        try {
            if (!currentActivity.isFinishing()) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                //获取控件的大小，可以放心的获得宽高
                anchor.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int width = anchor.getMeasuredWidth();
                int height = anchor.getMeasuredHeight();
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]-width, (int)(location[1] - height*1.5));

            }
        } catch (Exception e) {
            // Errors while positioning or showing the bubble are printed and the page carries on.
            e.printStackTrace();
        }
    }


    /**
     * Called once per load from onPageFinished. For each ad type it reuses a loader cached in that
     * type's static loaders map by ad id, or constructs one. The headline loader takes the whole
     * NativeAd; the other two take only the id. A null picAd or an unmatched type does nothing.
     */
    private void loadAdView() {
        if (picAd != null) {
            String adType = picAd.getAdType();
            String adId = picAd.getAdId();
                switch (adType) {
                    case AdManager.AD_TYPE_BAIDU:
                        AdBannerLoader adBannerLoader =
                                AdBannerLoader.loaders.get(adId);
                        if (adBannerLoader == null) {
                            adBannerLoader = new AdBannerLoader(this, adId);
                        }
                        break;
                    case AdManager.AD_TYPE_GDT:
                        AdFeedLoader adFeedLoader = AdFeedLoader.loaders.get(adId);
                        if (adFeedLoader == null) {
                            adFeedLoader = new AdFeedLoader(this, adId);
                        }
                        break;
                    case AdManager.AD_TYPE_HEADLINE:
                        TouTiaoAdLoader touTiaoAdLoader =
                                TouTiaoAdLoader.loaders.get(adId);
                        if (touTiaoAdLoader == null) {
                            touTiaoAdLoader = new TouTiaoAdLoader(this, picAd);
                        }
                        break;
                }
        }
    }

    /**
     * 注入JS代码，点击图片播放，左右滑动查看
     */
    private void injectImageClickScript() {
        // The script collects images under .art-det using $, joins their data-original values with
        // a trailing comma, tags each image with its index as myid, and makes a click call
        // openImage with the list and that index.
        if(!webNewsView.webView.isDestroyed()){
            webNewsView.webView.loadUrl("javascript:(function(){"
                    + "var objs = $('.art-det img');"
                    + "var imgurl=''; "
                    + "for(var i=0;i<objs.length;i++)  "
                    + "{imgurl+=objs[i].getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function(){  var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }" + "})()");
        }
    }
    /**
     * An inner class, so bridge methods reach the activity's fields directly. WebView calls these
     * methods on its own background thread, not the main thread, which is why UI work here goes
     * through the handler.
     */
    public class JavascriptInterface {
        /**
         * Holds the activity passed in from showNewsContent; used only as the intent's class
         * context.
         */
        private Context context;

        public JavascriptInterface(Context context){
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String imgurl,String myid){
            Intent intent=new Intent();
            // split drops trailing empty strings, so the script's "a.jpg,b.jpg," yields two
            // entries. Integer.valueOf throws if myid is not numeric; the script always passes the
            // image index.
            String[] str=imgurl.split(",");
            ArrayList<String> ls=new ArrayList<>();
            for (int i = 0; i <= str.length - 1 ; i++) {
                ls.add(str[i]);
            }
            intent.putStringArrayListExtra("parameter1", ls);
            intent.putExtra("parameter2", Integer.valueOf(myid));
            // picAd may be null, in which case the extra carries null.
            intent.putExtra(ImageShowActivity.EXTRA_LAST_PIC, picAd);
            if (newsContent != null) {
                intent.putExtra("title", newsContent.getShareTitle());
            }
            intent.setClass(context, ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Replaces the default transition with a fade-in while the detail page stays in place.
            overridePendingTransition(R.anim.base_alpha_in,
                    R.anim.base_slide_remain);
        }

        @android.webkit.JavascriptInterface
        public void exspand(){
            scrollExpanded = true;
            expandTime = System.currentTimeMillis();
        }

        @android.webkit.JavascriptInterface
        public void exspand(String ratio){
            rewardScrollRatio = NumberUtil.parseFloat(ratio, 0.7f);
        }

        @android.webkit.JavascriptInterface
        public void openNewsById(String articleId, String articleType){
            if(TextUtils.isEmpty(articleId) || TextUtils.isEmpty(articleType)){
                return;
            }
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setArticleId(articleId);
            newsEntity.setArticleType(articleType);
            NewsRouter.openArticle(newsEntity, NewsDetailWebActivity.this, "2");
        }

        /**
         * 跳转淘宝商品页
         *
         * @param itemID    链接id
         * @param detailUrl 链接url
         */
        @android.webkit.JavascriptInterface
        public void toTaobaoWithIdAndUrl(String itemID, String detailUrl) {
            //先提示 正在跳转页面
            handler.sendEmptyMessage(MSG_REDIRECTING);
            // A detail URL wins over an item id when both are given.
            AlibcPage alibcPage = null;
            if (!TextUtils.isEmpty(detailUrl)){
                alibcPage = new AlibcPage(detailUrl);

            }else if (!TextUtils.isEmpty(itemID)){
                alibcPage = new AlibcPage(itemID);
            }

            // alibcPage is null only when both inputs are empty, so this test reduces to "both
            // empty"; the loading dialog is then replaced by the error toast.
            if (TextUtils.isEmpty(itemID) && TextUtils.isEmpty(detailUrl) && alibcPage == null) {
                handler.sendEmptyMessage(MSG_ERROR_TOAST);
                return;
            }

            // Opens the page natively; success needs no handling here, and onResume dismisses the
            // loading dialog when the user comes back.
            AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);

            AlibcTrade.show(NewsDetailWebActivity.this, alibcPage, showParams, null, null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(TradeResult tradeResult) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    handler.sendEmptyMessage(MSG_ERROR_TOAST);
                }
            });
        }

        /**
         * 分享新闻
         */
        @android.webkit.JavascriptInterface
        public void shareNews(String shareTo) {
            // The target string is passed through unchanged; an empty target does nothing.
            if (!TextUtils.isEmpty(shareTo)) {
                ShareHelper.getInstance().shareTo(NewsDetailWebActivity.this, shareTo, newsContent);
            }
        }

        /**
         * 弹出评论框，让用户评论
         */
        @android.webkit.JavascriptInterface
        public void commentNews() {
            // The page's comment button follows the same path as the bottom bar, including the
            // type-"15" guard.
            showCommentDialog();
        }
    }

    /*** Handler */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 2: { // 创建评论列表
                    // The 1.2-second delayed message can arrive after the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }
                    // init
                    commentList.setActivity(NewsDetailWebActivity.this);
                    commentList.loadComments(NewsDetailWebActivity.this, newsContent.getArticleId(), requestTag);
                    scrollView.setInterceptDisabled(true);
                    break;
                }
                case 3:
                    // Same three-flag check as the scroll listener, now on the main thread after
                    // the timer finished.
                    if(readTimeReached && scrolledEnough && !rewardRequested){
                         claimReadReward();
                    }
                    break;
                case MSG_ERROR_TOAST:
                    ToastUtils.postToast("商品异常,请重试");
                    DialogManager.getInstance().dismissLoading();
                    break;
                case MSG_REDIRECTING:
                    DialogManager.getInstance().showLoading(NewsDetailWebActivity.this,"正在跳转");
                    break;
                case 556:
                    int newProgress = msg.arg1;
                    if(progressBar==null || NewsDetailWebActivity.this==null || NewsDetailWebActivity.this.isFinishing()){
                        return;
                    }
                    progressBar.setProgress(newProgress);
                    // The bar hides at 100 percent; earlier values only move it.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /*** 按钮、链接点击监听 */
    @Override
    public void onClick(View view) {
        // Shared listener for the bottom bar, the header and loadView's retry pages.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            // 分享
            case R.id.newsDetail_share_layout:
            case R.id.iv_share:
            {
                showShareDialog();
                // A stats event "030" is recorded with every share-button click.
                StatService.onEvent(this, "030", "新闻下方分享按钮", 1);
                break;
            }
            // 发表评论
            case R.id.tv_comment: {
                showCommentDialog();
                break;
            }
            // 切换评论区位置
            case R.id.newsDetail_comment_layout: {
                toggleCommentScroll();
                // A stats event "039" is recorded for the comment-count button.
                StatService.onEvent(this, "039", "新闻底部评论总数按钮", 1);
                break;
            }
            case R.id.iv_report:
            case R.id.report_container:
                showReportDialog();
                break;
            // 金币值 弹框
            case R.id.page_head_function_msg:
            case R.id.page_head_function: {
                showGoldPopup();
                break;
            }
            // 首次列表加载为空
            case R.id.load_empty_page: {
                showCommentDialog();
                break;
            }
            // 加载错误，重新加载
            case R.id.error_page: {
                // The error page repeats the detail request without rebuilding the views.
                loadNewsDetail();
                break;
            }

        }
    }


    /**
     * 首页金币值显示
     */
    private void showGoldPopup() {
        // Shows the remaining read count for a logged-in user and "50" for a guest, dropped down
        // below the header button.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        final View anchor = findViewById(R.id.page_head_function);
        //提示的view
        View viewContent = LayoutInflater
                .from(currentActivity).inflate(R.layout.popwin_detail_jinbi, null);
        TextView promptText = (TextView) viewContent.findViewById(R.id.text);
        String strFormat = AppApplication.getInstance().getString(R.string.detail_pop_jinbi);
        //获取本地存储的用户信息
        if(UserManager.getInstance().isLogin()){
            promptText.setText(String.format(strFormat, UserManager.getInstance().getUser().getTask().getRemainReadNum()));
        }else{
            promptText.setText(String.format(strFormat, "50"));
        }

        PopWindow popupWindow = new PopWindow.Builder(currentActivity)
                .setContentView(viewContent)
                .setOutsideTouchable(false)
                .setFocusable(true)
                .build();

        try {
            if (!currentActivity.isFinishing()) {
                popupWindow.showAsDropDown(anchor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开举报窗口
     */
    private void showReportDialog(){
        // The dialog is created once; reporting needs loaded content, and the two "1" arguments
        // are passed as they stand.
        if(reportDialog == null){
            reportDialog = new ReportDialog(currentActivity);
        }
        if(newsContent != null){
            reportDialog.report(
                    newsContent.getArticleId(), "1", "1");
        }
    }

    /***
     * 显示分享弹框
     */
    private void showShareDialog() {
        // Sharing needs loaded content; the helper is built once and reused until reloadPage
        // clears it.
        if (newsContent == null) {
            return;
        }
        if(shareHelper == null){
            SlideSelectView.SlideSelectListener listener = new SlideSelectView.SlideSelectListener() {
                @Override
                public void onSelect(int index) {
                    // The chosen text-size index is saved globally and in preferences, then the
                    // article HTML is loaded again straight from the string with a null base URL.
                    PushConfig.textSizeIndex = index;
                    PrefsManager.getInstance().putInt(PrefKeys.textSizeKey, PushConfig.textSizeIndex);
                    if (newsContent != null && webNewsView != null && webNewsView.webView != null) {
                        webNewsView.webView.loadDataWithBaseURL(null, newsContent.getArticleContent(), "text/html", "utf-8", null);
                    }
                }
            };
            shareHelper = new ShareHelper(this, listener);
            shareHelper.setActionCallback(new ActionCallback() {
                @Override
                public void handleStart(ArrayList<Object> objList) {
                }

                @Override
                public void handleFail(ArrayList<Object> objList) {
                }

                @Override
                public void handleSuccess(ArrayList<Object> objList) {
                }

                @Override
                public void changeView(ArrayList<Object> objList) {
                    // changeView dismisses the panel, rebuilds this page, and posts ["1", false]
                    // on EventBus for its subscribers.
                    shareHelper.dismiss();
                    reloadPage();
                    ArrayList list = new ArrayList();
                    list.add("1"); //tab position
                    list.add(false); //是否增加阅读量
                    EventBus.getDefault().post(list); //通知首页更新列表和tab
                }
            });
        }
        // The share panel is opened with the article and "12".
        shareHelper.share(newsContent, "12");

    }

    /*** 弹出评论框 */
    private void showCommentDialog() {
        // Type "15" articles get no comment dialog.
        if (newsContent == null || TextUtils.equals(newsContent.getArticleType(), "15")) { //不显示广告评论区
            return;
        }

        if (commentCallback == null) {
            commentCallback = new CommentCallback() {
                @Override
                public void commentStart() {
                    //noop
                }

                @Override
                public void commentFail(com.android.volley.VolleyError error) {
                    //noop
                }

                @Override
                public void commentSuccess(NormalComment comment) {
                    if (commentList != null) {
                        commentList.addComment(comment);
                    }

                    if(commentCountView != null){
                        // The badge text is parsed with 0 as the fallback, so "12" becomes "13"
                        // and an empty badge becomes "1" and is made visible.
                        int count = NumberUtil.parseInt(commentCountView.getText().toString(), 0);
                        commentCountView.setText("" + (count+1));
                        if(commentCountView.getVisibility() == View.GONE){
                            commentCountView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        // The dialog posts against articleId from the intent, and the callback adds the new
        // comment to the list.
        CommentManager.getInstance().showCommentDialog(this, requestTag, articleId, null, commentCallback);
    }

    /**
     * 重新加载页面
     */
    public void reloadPage() {

        // Drops the cached helpers and the timer, then re-inflates the layout, looks the views up
        // again and repeats the request. Among the page flags only pageLoaded is cleared, so
        // script injection and ad loading run again; the reward flags keep their values.
        new PageHelper(this, false).reset();
        shareHelper = null;
        reportDialog = null;
        commentCallback = null;
        if(rewardTimer != null){
            rewardTimer.cancel();
            rewardTimer = null;
        }
        pageLoaded = false;

        setContentView(R.layout.activity_news_web_detail);
        setStylerBar(R.color.app_theme);
        initViews();
        loadNewsDetail();
    }

    /**
     * pastThreshold 0 aligns the comment list; any other value scrolls back to the top, so
     * repeated clicks alternate.
     */
    private void toggleCommentScroll() {
        if(scrollView == null || webNewsView == null || newsContent == null ){
            return;
        }

        if(scrollView.pastThreshold == 0){
            scrollView.alignListView();
        }else{
            scrollView.scrollToTop();
        }
    }

    /*** 页面返回监听 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享处理
        if(data!=null){
            try {
                // Share results are forwarded only when an intent came back; exceptions from the
                // share SDK are printed.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // 发表评论 登录页面
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (commentList != null && data != null) {
                // Request 1 with RESULT_OK updates the comment state from the boolean
                // "parameter1", defaulting to false.
                commentList.updateCommentState(data.getBooleanExtra("parameter1", false));
            }
        }
    }

    /*** 页面销毁 */
    @Override
    protected void onDestroy() {
        // The comment manager and the web view are released before the base class finishes
        // destruction.
        CommentManager.getInstance().release();
        if (webNewsView != null) {
            webNewsView.release();
        }
        super.onDestroy();
    }

    /***onResume */
    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog left open by a product-page redirect.
        DialogManager.getInstance().dismissLoading();
        //webView onResume
        if (webNewsView != null) {
            webNewsView.onResume();
        }
    }

    /***onPause */
    @Override
    protected void onPause() {
        super.onPause();
        //webView onPause
        if (webNewsView != null) {
            webNewsView.onPause();
        }
        // Leaving the page stops the reading count.
        if(rewardTimer != null){
            rewardTimer.cancel();
            rewardTimer = null;
        }
        ActivityStack.getInstance().trimNewsActivities(this);
    }

    /*** webView后退方法 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Held-key repeats are ignored. Back first walks the web history, then returns from the
        // comment area (pastThreshold 1) to the top, and only then falls through to the default
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webNewsView != null && webNewsView.webView != null && webNewsView.webView.canGoBack()) {
                webNewsView.webView.goBack();// 返回前一个页面
                return true;
            }else if(scrollView !=null && scrollView.pastThreshold == 1){
                scrollView.scrollToTop();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBackPressed(){
        // When MainActivity is not in the stack, it is started before the top activity is
        // finished, so Back lands on the main screen rather than leaving the app.
        if(ActivityStack.getInstance().hasActivity(MainActivity.class)){
            super.onBackPressed();
        }else{
            startActivity(new Intent(this, MainActivity.class));
            ActivityStack.getInstance().finishTop();
        }
    }

    /*** 用于Web客户端操作 */
    private class MyWebViewClient extends WebViewClient {
        //SSL事件处理，证书错误时不继续加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error stops the load instead of continuing it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs shorter than five characters stay in the web view. The first four characters
            // pick the route: "http" (which also covers https) opens WebActivity, "abou" is
            // consumed without action, and any other scheme is tried as an ACTION_VIEW intent,
            // with a failure such as no matching app printed. Every longer URL returns true, so
            // the web view itself never navigates.
            if (TextUtils.isEmpty(url) || url.length() < 5) {
                return false;
            }
            String urlTag;
            try {
                //截取传入字符串的前4位
                urlTag = url.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (TextUtils.isEmpty(urlTag) || urlTag.equals("http") || urlTag.equals("https") || urlTag.equals("abou")) {
                if (urlTag.equals("abou") || view == null) {
                    return true;
                }
                //由WebActivity打开网页
                Intent intent = new Intent(NewsDetailWebActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                return true;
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
                return true;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs once per load; reloading the HTML later does not repeat injection or ad
            // loading.
            if (pageLoaded || isFinishing()) {
                return;
            }
            pageLoaded = true;
            if (loadView != null) {
                loadView.hideLoading();
            }
            injectImageClickScript(); //注入点击图片的js代码
            loadAdView(); //加载类型广告
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error steps the web view back one page before the default handling.
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class MyChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is forwarded only for type "17" articles, as message 556, so the bar is
            // updated on the main thread.
            if(newsContent != null && TextUtils.equals(newsContent.getArticleType(), "17")) { //以HTML5方式加载
                Message msg = Message.obtain();
                msg.what = 556;//正在加载进度
                msg.arg1 = newProgress;
                handler.sendMessage(msg);
            }
        }
    }

}
