/*
 * Shows one video article and lets the user play, share, collect, report and comment on it.
 * readIntent takes the article id and source type, and loadVideoDetail posts them. bindVideoData
 * then puts the reply on either the in-app player or a web player inflated on first use, and fills
 * the list header (title, time, play count, share reward, related videos with ads, top ad).
 * Tapping a related video reloads the page in place with initialLoad false, which keeps the
 * existing related list and the page loading view. A one-second Timer counts viewing time and,
 * through the main-thread handler, asks once per article for a read reward. Rotation switches the
 * web player between a full-screen layout and the fixed-height layout.
 */
package com.app.wantoutiao.view.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.ScreenUtils;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.VideoContent;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.dialog.ReportDialog;
import com.app.wantoutiao.custom.view.listivew.CommentListView;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.db.ArticleLikeManager;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.CommentManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.FavoriteManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.ShareHelper;
import com.app.wantoutiao.videoplayer.JCVideoPlayerStandard;
import com.app.wantoutiao.videoplayer.MediaManager;
import com.app.wantoutiao.videoplayer.PlayerHelper;
import com.app.wantoutiao.videoplayer.PlayerRegistry;
import com.app.wantoutiao.videoplayer.VideoPlayer;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.newsdetail.adapter.RelatedVideoAdapter;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.Timer;

/**
 * 视频播放页面
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, DialogManager.DialogCallback {

    TextView commentCountText;
    private TextView titleText, timeText, playCountText, shareRewardText;
    private View weixinShareButton, pyqShareButton;
    private ImageView collectButton;
    private View playLayout;
    private ListView relatedList;
    private ShareHelper shareHelper;
    private ReportDialog reportDialog;

    /**
     * Static, so it outlives this instance; onDestroy resets it to -1. When it is above zero on an
     * initial load, playNativeVideo resumes from cachedVideoUrl and cachedVideoArgs at this
     * position instead of starting the fetched video from zero.
     */
    private static int savedPosition = -1;
    private static String cachedVideoUrl;
    private static Object[] cachedVideoArgs;
    private View bottomMenuLayout;
    private ViewGroup headerLayout;
    View webLoadingView;//webview加载页面的loading页面
    private CustomWebView webView;
    View fullscreenView;//网页全屏按钮
    private View webPlayerLayout;
    /**
     * Changed only in onConfigurationChanged. toggleFullscreen reads it to pick the next
     * orientation, and onBackPressed reads it to rotate back before leaving.
     */
    private Boolean portrait = true;
    private JCVideoPlayerStandard videoPlayer;
    /**
     * Set just before a reward request is sent and cleared in both of its callbacks, so the
     * handler drops a second message that arrives while a request is in flight.
     */
    boolean rewardRequesting;//读信息奖励任务正在请求
    int readRewardTime;//读信息奖励时间(s)
    String sourceType, articleId;
    VideoContent videoContent;
    CommentListView commentList;
    private CommentCallback commentCallback;
    LoadView2 loadView;
    private View topAdView;//顶部广告栏

    //===============阅读信息得奖励,客户端计时器===============
    static HashMap<String, String> rewardedArticles = new HashMap<>();//存放已经领取奖励的文章id集合,避免重复请求
    Timer rewardTimer;
    int elapsedSeconds;//记录阅读视频信息的已耗时间
    /**
     * Built while the activity is constructed on the main thread, so messages sent from the Timer
     * thread are handled on the main thread, where the reward request is issued.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!rewardRequesting) {
                        requestReadReward();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestTag is also passed with the comment and reward requests. These fields and the
        // intent extras are set before super.onCreate runs.
        requestTag = "VideoDetailActivity";
        gestureEnabled = false;
        readIntent();
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_video);
        statusBarTinted = true;
        setStylerBar(R.color.common_black_color);
        initViews();
        // true selects the first-load path: the full-page loading view and error page are used,
        // and the related list gets built.
        loadVideoDetail(true);
    }

    private void initViews() {
        setTitleShow(false);
        commentList = (CommentListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        commentCountText = (TextView) findViewById(R.id.tv_commentSum);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.vps_videoplayer);
        // detailMode is set before any video source is given to the player.
        videoPlayer.detailMode = true;

        playLayout = findViewById(R.id.fl_paly_layout);
        final TextView commentText = (TextView) findViewById(R.id.tv_comment);
        // The comment entry takes four sevenths of the screen width by integer division; for
        // example, 1080 gives 4320 / 7 = 617.
        commentText.getLayoutParams().width = ScreenUtils.getScreenWidth() * 4 / 7;
        View commentLayout = findViewById(R.id.newsDetail_comment_layout);
        bottomMenuLayout = findViewById(R.id.bottom_menu_layout);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.newsDetail_share_layout).setOnClickListener(this);
        findViewById(R.id.iv_report).setOnClickListener(this);
        commentText.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        commentText.setText(Html.fromHtml("评论送<font color='#ea1f1f'>金币...</font>"));
        collectButton.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        // The load view's retry click comes back to onClick, and the R.id.error_page case there
        // reloads with initialLoad true.
        loadView.setRetryListener(this);

        // The header is inflated without a parent and added as the comment list's header, so the
        // title, share row, related list and top ad scroll with the comments. loadTopAd inserts
        // its ad at child index 3 of this layout.
        headerLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_comment_video_head, null);
        ((TextView) headerLayout.findViewById(android.R.id.text1)).setText("相关视频");
        timeText = (TextView) headerLayout.findViewById(R.id.tv_time);
        playCountText = (TextView) headerLayout.findViewById(R.id.tv_playcount);
        titleText = (TextView) headerLayout.findViewById(R.id.tv_title);
        shareRewardText = (TextView) headerLayout.findViewById(R.id.tv_share_jinbi);
        weixinShareButton = headerLayout.findViewById(R.id.iv_share_weixin);
        pyqShareButton = headerLayout.findViewById(R.id.iv_share_pyq);
        relatedList = (ListView) headerLayout.findViewById(R.id.lv_aboutlist);
        commentList.addHeaderView(headerLayout);
        commentList.setListBackground(R.color.news_detail_page_bg);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Fixes the player area at 315 through ScreenUtils.setHeight; exitFullscreenLayout
        // restores the same value when leaving landscape.
        ScreenUtils.setHeight(playLayout, 315);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = webView.getSettings();

        // 对于任何需要Javascript的页面，都需要显示开启webSettings的Javascript支持，这也是webview最容易引起安全问题的地方，请一定要保证你所访问的页面是安全的~
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        // A failure to enable JavaScript is only printed, so the rest of the settings are still
        // applied.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBuiltInZoomControls(false);//是否支持缩放
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, pages may load http resources inside an https page, which a video page
            // that mixes hosts needs to play.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued, so the
                // page does not show.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true with no handling drops every navigation the page starts, so the
                // web player keeps showing the loaded video page.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading overlay hides when a page finishes. The full-screen button starts
                // hidden and first appears here, so rotation cannot be requested before a page has
                // loaded.
                if (webLoadingView != null && webLoadingView.getVisibility() == View.VISIBLE) {
                    webLoadingView.setVisibility(View.GONE);
                }
                if (fullscreenView != null && fullscreenView.getVisibility() == View.GONE) {
                    fullscreenView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webLoadingView != null && webLoadingView.getVisibility() == View.GONE) {
                    webLoadingView.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            private Bitmap defaultVideoPoster;
            private View videoLoadingProgressView;

            // Both custom-view callbacks are empty, so an HTML5 full-screen request from the page
            // does nothing. Full screen comes only from fullscreenView, which rotates the
            // activity.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
            }

            /**
             * 视频加载添加默认图标
             */
            @Override
            public Bitmap getDefaultVideoPoster() {
                // The poster bitmap is decoded on first request and then reused by this client.
                if (defaultVideoPoster == null) {
                    defaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                }
                return defaultVideoPoster;
            }

            /**
             * 视频加载时进程loading
             */
            @Override
            public View getVideoLoadingProgressView() {
                // The progress view is inflated once without a parent and returned on every later
                // request.
                if (videoLoadingProgressView == null) {
                    LayoutInflater inflater = LayoutInflater.from(VideoDetailActivity.this);
                    videoLoadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
                }
                return videoLoadingProgressView;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title becomes the activity title.
                VideoDetailActivity.this.setTitle(title);
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The keys match those written by start(). A missing intent leaves both fields null.
            articleId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
        }
    }

    /**
     * 请求视频资讯详情,并绑定视频详情数据; initialLoad 为 false 时是点了相关视频, 在本页换成那条视频
     */
    private void loadVideoDetail(final boolean initialLoad) {
        // Always sends the article id and source type, and adds uid only for a logged-in user.
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", "" + articleId);
        params.put("sourceType", "" + sourceType);
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        addPostRequest("http://api.videonews.example/news/videoDetail",
                new com.google.gson.reflect.TypeToken<DataBean<VideoContent>>() {
                }.getType(),
                params,
                new RequestCallback<DataBean<VideoContent>>() {
                    @Override
                    public void onStart() {
                        // Only the first load shows the full-page loading state. A related-video
                        // reload keeps the current page on screen and reports failures as toasts.
                        if (initialLoad && loadView != null) {
                            loadView.showLoading(null);
                        }
                    }

                    @Override
                    public void onError(com.android.volley.VolleyError error) {
                        if (initialLoad && loadView != null) {
                            loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
                        } else {
                            ToastUtils.showText("服务器连接失败,请稍候再试");
                        }
                    }

                    @Override
                    public void onSuccess(DataBean<VideoContent> result) {
                        // On success the content is bound, and then comments are reloaded for the
                        // returned article id, so a related-video switch also swaps the comment
                        // list.
                        if (result.noError()) {
                            VideoDetailActivity.this.videoContent = result.getData();
                            bindVideoData(initialLoad);
                            if (videoContent != null) {
                                commentList.loadComments(currentActivity, videoContent.getArticleId(), requestTag);
                            }
                        } else {
                            if (initialLoad) {
                                loadView.showError(result.getMsg());
                            } else {
                                ToastUtils.showText(result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Binds videoContent to the views. A null body shows the server error, as a toast on reloads
     * or as the error page on the first load. Otherwise urlStatus picks the surface: "1" uses the
     * web player when videoUrl is set and the in-app player otherwise; "2" and "3" use the in-app
     * player when videoCurl is set and the web player otherwise. For example, status "2" with
     * videoUrl "a" and an empty videoCurl loads "a" in the web view.
     */
    final void bindVideoData(boolean initialLoad) {
        if (videoContent == null) {
            if (!initialLoad) {
                ToastUtils.showText(DataBean.getErrorMsg());
            } else {
                loadView.showError(DataBean.getErrorMsg());
            }
        } else {
            // With neither URL present, only a toast is shown. Player setup and the related-list
            // highlight are skipped, but the header, comment count and reward timer below are
            // still bound.
            if (TextUtils.isEmpty(videoContent.getVideoUrl()) && TextUtils.isEmpty(videoContent.getVideoCurl())) {
                ToastUtils.showText("没有获取到视频链接,无法播放");
            } else {
                // 按urlStatus选择本地播放器或网页播放
                if (TextUtils.equals(videoContent.getUrlStatus(), "1")) {
                    // Every branch keeps just one surface showing: choosing the in-app player
                    // hides and pauses the web view, and choosing the web view hides the player
                    // and releases all native playback.
                    if (TextUtils.isEmpty(videoContent.getVideoUrl())) {
                        playNativeVideo(initialLoad);
                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pauseWeb();
                            }
                        }
                    } else {
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            // Releases native playback before the web page takes over the same
                            // area.
                            VideoPlayer.releaseAll();
                        }
                        // Inflates and configures the web player the first time it is needed;
                        // later calls do nothing.
                        ensureWebView();
                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);
                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }
                    }
                } else if (TextUtils.equals(videoContent.getUrlStatus(), "2")) {
                    if (TextUtils.isEmpty(videoContent.getVideoCurl())) {
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            VideoPlayer.releaseAll();
                        }
                        ensureWebView();
                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);
                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }
                    } else {
                        playNativeVideo(initialLoad);
                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pauseWeb();
                            }
                        }
                    }
                } else if (TextUtils.equals(videoContent.getUrlStatus(), "3")) {
                    if (!TextUtils.isEmpty(videoContent.getVideoCurl())) {
                        playNativeVideo(initialLoad);
                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pauseWeb();
                            }
                        }
                    } else {
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            VideoPlayer.releaseAll();
                        }
                        ensureWebView();
                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);
                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }
                    }
                } else {
                    // An urlStatus outside 1 to 3 cannot be played. On the first load the page
                    // backs out; on a reload the previous video stays.
                    ToastUtils.showText("视频类型无法播放,请升级版本");
                    if (initialLoad) {
                        onBackPressed();
                    }
                }

                // On a reload, the existing adapter is told which article is now current so the
                // list can mark it. On the first bind the adapter is created further down with the
                // same id.
                if (relatedList != null && relatedList.getAdapter() != null) {
                    RelatedVideoAdapter adapter = (RelatedVideoAdapter) relatedList.getAdapter();
                    adapter.setCurrentArticleId(videoContent.getArticleId());
                    adapter.notifyDataSetChanged();
                }
            }

            //评论
            if (commentCountText != null && !"0".equals(videoContent.getCommentNum())) {
                commentCountText.setText(videoContent.getCommentNum());
                commentCountText.setVisibility(View.VISIBLE);
            } else if (commentCountText != null && commentCountText.getVisibility() == View.VISIBLE) {
                commentCountText.setVisibility(View.GONE);
            }
            titleText.setText(videoContent.getArticleTitle());
            timeText.setText(videoContent.getArticleTime());
            playCountText.setText(videoContent.getClickNum());
            String shareRewardFormat = AppApplication.getInstance().getString(R.string.detail_pop_video_jinbi);
            shareRewardText.setText(String.format(shareRewardFormat, videoContent.getShareReward()));
            // The header share buttons get listeners only once data has bound; onClick still
            // checks videoContent before sharing.
            weixinShareButton.setOnClickListener(this);
            pyqShareButton.setOnClickListener(this);
            //相关视频
            if (initialLoad) {
                if (relatedList != null && videoContent.getRelatedVideo() != null && videoContent.getRelatedVideo().size() > 0) {
                    if (relatedList.getVisibility() == View.GONE) {
                        findViewById(R.id.il_aboutlist_title).setVisibility(View.VISIBLE);
                        relatedList.setVisibility(View.VISIBLE);
                    }
                    // Ads start at the position of the last entry in the ad list, or 0 when there
                    // are no ads or the last entry is null.
                    int adStartPosition = 0;//广告投放的位置
                    if (videoContent.getAdList() != null && videoContent.getAdList().size() > 0 && videoContent.getAdList().get(videoContent.getAdList().size() - 1) != null) {
                        adStartPosition = videoContent.getAdList().get(videoContent.getAdList().size() - 1).getAdPosition();
                    }
                    // The ad position map and the related list go to AdManager before the adapter
                    // wraps that related list.
                    android.support.v4.util.SimpleArrayMap<Integer, NewsEntity> positionMap = AdManager.buildPositionMap(videoContent.getAdList(), null);
                    AdManager.insertAdsWithTail(videoContent.getRelatedVideo(), positionMap, adStartPosition, 0, 0, 0, null);
                    RelatedVideoAdapter relatedAdapter = new RelatedVideoAdapter(videoContent.getRelatedVideo(), this, videoContent.getArticleId());
                    relatedList.setAdapter(relatedAdapter);
                    // A ListView inside another list's header does not scroll by itself, so its
                    // height is fitted to its rows through ScreenUtils.fitListHeight.
                    ScreenUtils.fitListHeight(relatedList, 80);
                    relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads videoContent at click time, which after a switch is the newer
                            // article. If that article has no related list, clicks do nothing even
                            // though the old rows are still shown.
                            if (videoContent.getRelatedVideo() != null) {
                                NewsEntity bean = (NewsEntity) parent.getItemAtPosition(position);
                                if (bean == null) {
                                    ToastUtils.showText("视频已被删除");
                                } else {
                                    // An item of article type "9" whose native ad has type "5" is
                                    // opened through NewsRouter. Any other item replaces the
                                    // current video in place, with sourceType "2".
                                    if ("9".equals(bean.getArticleType()) && bean.getNativeAd() != null && "5".equals(bean.getNativeAd().getAdType())) {
                                        NewsRouter.openArticle(bean, VideoDetailActivity.this, "2");
                                    } else {
                                        articleId = bean.getArticleId();
                                        sourceType = "2";
                                        loadVideoDetail(false);
                                    }
                                }
                            }
                        }
                    });
                } else if (relatedList != null) {
                    findViewById(R.id.il_aboutlist_title).setVisibility(View.GONE);
                    relatedList.setVisibility(View.GONE);
                }
            }
            //收藏
            if (UserManager.getInstance().isLogin()) {
                if (videoContent.getIsCollect()) {
                    collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectButton.setTag(true);
                } else {
                    collectButton.setImageResource(R.drawable.detail_collect_black_selector);
                    collectButton.setTag(false);
                }
            }

            // On the first load the loading view goes away and the title bar switches to the video
            // style: new back icon, divider hidden, transparent background.
            if (initialLoad) {
                loadView.hideLoading();
                ((ImageView) findViewById(R.id.page_head_back_video)).setImageResource(R.drawable.common_backbtn_icon);
                findViewById(R.id.driver_video).setVisibility(View.GONE);
                findViewById(R.id.video_titlelayout).setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            //顶部广告栏
            if (videoContent.getTopAdInfo() != null && videoContent.getTopAdInfo().size() > 0) {
                loadTopAd(videoContent.getTopAdInfo());
            }

            // The timer starts only for a logged-in user, on an article the server marks as
            // rewardable, whose id is not in rewardedArticles. articleId is already the new id
            // when a related video was picked.
            if (UserManager.getInstance().isLogin() && videoContent.getIsReward() && rewardedArticles.get(articleId) == null) {//阅读新闻奖励
                readRewardTime = videoContent.getReadRewardTime();
                // Any running timer is cancelled first, so a related-video switch restarts the
                // count from zero for the new article.
                if (rewardTimer != null) {
                    rewardTimer.cancel();
                }
                elapsedSeconds = 0;
                rewardTimer = new Timer();
                // Ticks on the Timer's own thread, first after one second and then every second.
                // For readRewardTime 30, the 30th tick, about 30 s in, sends message 0 and cancels
                // the timer. A value of 0 or less fires on the first tick.
                rewardTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        elapsedSeconds++;
                        if (elapsedSeconds >= readRewardTime) {//达到指定时间
                            // Login is checked again at the moment of firing, because the user may
                            // have logged out while watching.
                            if (UserManager.getInstance().isLogin()) {
                                handler.sendEmptyMessage(0);
                            }
                            if (rewardTimer != null) {
                                rewardTimer.cancel();
                                rewardTimer = null;
                            }
                        }
                    }
                }, 1000, 1000);
            }
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise it removes the previous top ad view, asks
     * AdManager for one ad and its view, and inserts that view at header index 3 only when the
     * view carries a tag.
     */
    private void loadTopAd(List<NativeAd> topAdInfo) {
        if (topAdInfo != null && topAdInfo.size() != 0) {
            if (topAdView != null) {
                headerLayout.removeView(topAdView);
                topAdView = null;
            }
            NativeAd ad = AdManager.pickBestAd(topAdInfo);
            if (ad != null) {
                topAdView = AdManager.createAdViewWithMaps(this, ad, 0, null, null, null, false);
                if (topAdView != null && topAdView.getTag() != null && headerLayout != null) {
                    headerLayout.addView(topAdView, 3);
                }
            }
        }
    }

    /**
     * Runs its body only while neither the web view nor its layout exists. Inflating the ViewStub
     * replaces it in the hierarchy, so the views below are looked up in the inflated layout. Any
     * exception from inflation is printed and the lookups still run.
     */
    private void ensureWebView() {
        if (webPlayerLayout == null && webView == null) {
            try {
                ViewStub stub = (ViewStub) findViewById(R.id.viewstu_web);
                if (stub != null) {
                    stub.inflate();
                    stub.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView = (CustomWebView) findViewById(R.id.video_webview);
            webLoadingView = findViewById(R.id.video_load);
            webPlayerLayout = findViewById(R.id.rl_web_player);
            fullscreenView = findViewById(R.id.view_fullscreen);
            fullscreenView.setOnClickListener(this);
            // The web settings and clients are configured once, right after the first inflation.
            initWebView();
        }
    }

    /**
     * 阅读资讯，请求阅读奖励
     */
    final void requestReadReward() {
        // Marked busy before the request so the handler ignores repeat messages until a reply or
        // error clears the flag.
        rewardRequesting = true;
        RequestParams params = new RequestParams();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        params.put("type", "2");
        // Shared parameters from HttpHelper are added, and requestTag groups this request with the
        // page's others.
        HttpHelper.addCommonParams(params);
        HttpHelper.request("http://api.videonews.example/taskcenter/getReadReward",
                new com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>() {
                }.getType(), requestTag, params, new RequestCallback<DataBean<GetTaskBean>>() {

                    @Override
                    public void onError(com.android.volley.VolleyError error) {
                        rewardRequesting = false;
                    }

                    @Override
                    public void onSuccess(DataBean<GetTaskBean> result) {
                        rewardRequesting = false;
                        // On a reply with data, the user's cash and gold are updated when still
                        // logged in and the named task is reported as done. A user who has been
                        // logged out gets a toast instead. In both cases the article goes into
                        // rewardedArticles, so it is not requested again.
                        if (result.noErrorData()) {// success
                            if (UserManager.getInstance().isLogin() && result.getData().getIsGetTask("阅读视频")) {
                                UserManager.getInstance().getUser().getTask().setCash(result.getData().getCash());
                                UserManager.getInstance().getUser().getTask().setGold(result.getData().getGold());
                            } else if (!UserManager.getInstance().isLogin()) {
                                ToastUtils.showText("账户异常已退出,请重新登录");
                            }
                            if (rewardedArticles != null) {
                                rewardedArticles.put(articleId, articleId);
                            }
                        }
                    }
                });
    }

    /**
     * 播放本地视频
     */
    private void playNativeVideo(boolean initialLoad) {
        // Sets the content on the player and then starts it one of two ways. A related-video
        // switch shows the player and plays videoCurl from the start. A first load either plays
        // fresh or, when savedPosition is above zero, resumes the cached source at that position.
        if (videoPlayer != null) {
            videoPlayer.setVideoContent(videoContent);
            if (!initialLoad) {//相关视频点击，直接播放
                videoPlayer.setVisibility(View.VISIBLE);
                int videoHeight = videoPlayer.getHeight();
                if (playLayout != null) {
                    ViewGroup.LayoutParams layoutParams = playLayout.getLayoutParams();
                    // A height of 0 means the player has not been laid out yet, because it was
                    // hidden, so the play area keeps its current height in that case.
                    if (layoutParams != null && videoHeight != 0 && layoutParams.height != videoHeight) {
                        layoutParams.height = videoHeight;
                        playLayout.requestLayout();
                    }
                }
                videoPlayer.setVideoSource(videoContent.getVideoCurl(), 0, videoContent.getArticleTitle(), videoContent.getPlotImg());
                videoPlayer.startPlay();
                // A related-video play is counted once in StatService under event "005".
                StatService.onEvent(this, "005", "视频相关点击播放(1.0.8.1)", 1);
            } else {
                // savedPosition at or below zero, including the -1 set in onDestroy, means there
                // is nothing to resume.
                if (savedPosition <= 0) {
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setVideoSource(videoContent.getVideoCurl(), 0, videoContent.getArticleTitle(), videoContent.getPlotImg());
                    videoPlayer.startPlay();
                } else {//继续播放
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setVideoSource(cachedVideoUrl, 0, cachedVideoArgs);
                    videoPlayer.restorePosition(savedPosition);
                    videoPlayer.prepareResume();
                    videoPlayer.refreshControls();
                    // The player is registered as current before the shared MediaPlayer is started
                    // directly. An IllegalStateException from a player in the wrong state is only
                    // printed, so attaching the helper still happens.
                    PlayerRegistry.setCurrentPlayer(videoPlayer);
                    try {
                        MediaManager.getInstance().mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    PlayerHelper.from(this).attach(VideoDetailActivity.this, videoPlayer);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the bottom menu, header buttons, load-view retry and the web
        // full-screen button. Unknown ids are ignored.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.newsDetail_share_layout:
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.tv_comment:
                showCommentDialog();
                break;
            case R.id.iv_collect:
                toggleCollect();
                break;
            case R.id.tv_commentSum:
            case R.id.newsDetail_comment_layout:
                scrollToComments();
                break;
            case R.id.iv_report:
                showReportDialog();
                break;
            case R.id.iv_share_pyq:
                // Each share checks that the activity is still alive and data has loaded, because
                // these buttons stay clickable after the page starts finishing.
                if (currentActivity != null && !currentActivity.isFinishing() && videoContent != null) {
                    ShareHelper.getInstance().shareToMoments(currentActivity, videoContent, null);
                }
                break;
            case R.id.iv_share_weixin:
                if (currentActivity != null && !currentActivity.isFinishing() && videoContent != null) {
                    ShareHelper.getInstance().shareToWeChat(currentActivity, videoContent, null);
                }
                break;
            case R.id.error_page:
                loadVideoDetail(true);
                break;
            case R.id.view_fullscreen:
                toggleFullscreen();
                break;
            default:
                break;
        }
    }

    /**
     * The report dialog is created once and reused. Nothing is reported until data has loaded.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(currentActivity);
        }
        if (videoContent != null) {
            reportDialog.report(videoContent.getArticleId(), "1", "1");
        }
    }

    /**
     * Only requests the new orientation. The layout change happens in onConfigurationChanged when
     * the new orientation is delivered.
     */
    private void toggleFullscreen() {
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void showShareDialog() {
        if (videoContent != null) {
            if (shareHelper == null) {
                shareHelper = new ShareHelper(this);
            }
            shareHelper.share(videoContent, "7");
        }
    }

    private void toggleCollect() {
        if (videoContent != null && collectButton != null) {
            // A tag of true means already collected. A null tag, left when the user was not logged
            // in at bind time, counts as not collected, so a tap tries to add. The icon and tag
            // change only when FavoriteManager reports success.
            Object tag = collectButton.getTag();
            if (tag != null && (boolean) tag) {
                if (FavoriteManager.getInstance().removeFavorite(videoContent.getArticleId())) {
                    ToastUtils.showIconText(R.drawable.infor_pop_collection_cancel, "取消收藏");
                    collectButton.setImageResource(R.drawable.detail_collect_black_selector);
                    collectButton.setTag(false);
                } else {
                    ToastUtils.showIconText(R.drawable.handle_fail, "操作失败");
                }
            } else if (FavoriteManager.getInstance().addFavorite(videoContent.getArticleId())) {
                ToastUtils.showIconText(R.drawable.infor_pop_collection_yes, "收藏成功");
                collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectButton.setTag(true);
            } else {
                ToastUtils.showIconText(R.drawable.handle_fail, "操作失败");
            }
        } else {
            ToastUtils.showIconText(R.drawable.handle_fail, "操作失败");
        }
    }

    private void showCommentDialog() {
        if (commentCallback == null) {
            // The callback is created once and reused by every comment dialog opened later.
            commentCallback = new CommentCallback() {
                @Override
                public void commentStart() {

                }

                @Override
                public void commentFail(com.android.volley.VolleyError error) {

                }

                @Override
                public void commentSuccess(NormalComment comment) {
                    if (commentList != null) {
                        commentList.addComment(comment);
                        if (commentCountText != null) {
                            // Adds one to the count shown on screen, using 0 as the fallback
                            // passed to NumberUtil.parseInt; for example, "12" becomes "13". The
                            // label is made visible if it was hidden.
                            int commentCount = NumberUtil.parseInt(commentCountText.getText().toString(), 0);
                            commentCountText.setText("" + (commentCount + 1));
                            if (commentCountText.getVisibility() == View.GONE) {
                                commentCountText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            };
        }
        // Uses the articleId field, so after a related-video switch comments go to the video now
        // showing.
        CommentManager.getInstance().showCommentDialog(this, requestTag, articleId, null, commentCallback);
    }

    /**
     * 在页面顶部和评论区之间切换
     */
    private void scrollToComments() {
        if (commentList != null) {
            // A last visible position of 0 means only the header is on screen, so it jumps to the
            // first comment at position 1; otherwise it returns to the header.
            if (commentList.getLastVisiblePosition() == 0) {
                commentList.setSelection(1);
            } else {
                commentList.setSelection(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters. The player consumes the press first, then landscape is turned back to
        // portrait. Only then does the page close, or, when MainActivity is not in the stack, the
        // top activity is finished and MainActivity is started in its place.
        if (!VideoPlayer.handleBackPress()) {
            if (!portrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
                super.onBackPressed();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                ActivityStack.getInstance().finishTop();
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with an OK result updates the comment list from the boolean extra. Any
        // other result carrying data goes to UMShareAPI, and its exceptions are only printed.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if (commentList != null) {
                commentList.updateCommentState(data.getBooleanExtra("parameter1", false));
            }
        } else if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the web view only while the web player is the visible surface.
        if (webView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            webView.resumeWeb();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the web view when it is showing; otherwise native players are released. The
        // reward timer is stopped and is not restarted in onResume, so leaving the page ends that
        // count until the next bind.
        if (webView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            webView.pauseWeb();
        } else {
            VideoPlayer.releaseAll();
        }
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        DialogManager.getInstance().release();
        if (webView != null) {
            webView.destroy();
        }
        // Resetting the static position makes the next instance start playback from zero.
        savedPosition = -1;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // portrait is updated before the layout changes, so later back presses and full-screen
        // taps see the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
            enterFullscreenLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
            exitFullscreenLayout();
        }
    }

    /**
     * 进入全屏模式
     */
    private void enterFullscreenLayout() {
        // Only the web player gets a full-screen layout: the bottom menu and comment list are
        // hidden and the play area is set to match its parent.
        if (webPlayerLayout != null && webPlayerLayout.getVisibility() != View.GONE) {
            if (bottomMenuLayout != null) {
                bottomMenuLayout.setVisibility(View.GONE);
            }
            if (commentList != null) {
                commentList.setVisibility(View.GONE);
            }
            if (playLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * 退出全屏模式，回到普通布局
     */
    private void exitFullscreenLayout() {
        // Restores the menu and comments only when they were hidden, and puts the play area back
        // to the 315 height used in initWebView.
        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            if (bottomMenuLayout != null && bottomMenuLayout.getVisibility() == View.GONE) {
                bottomMenuLayout.setVisibility(View.VISIBLE);
            }
            if (commentList != null && commentList.getVisibility() == View.GONE) {
                commentList.setVisibility(View.VISIBLE);
            }
            if (playLayout != null) {
                ScreenUtils.setHeight(playLayout, 315);
            }
        }
    }

    private void updateLikeState(boolean isLiked) {
        if (isLiked) {
            ArticleLikeManager.getInstance().setLiked(true, videoContent.getArticleId(), true);
        } else {
            ArticleLikeManager.getInstance().setLiked(false, videoContent.getArticleId(), true);
        }
    }

    @Override
    public void onDialogConfirm() {

    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * articleId and sourceType travel as parameter1 and parameter2, the keys readIntent reads
     * back.
     */
    public static void start(Context context, String articleId, String sourceType, int articleType, String articleImage, Object... args) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        intent.putExtra("parameter2", sourceType);
        context.startActivity(intent);
    }
}
