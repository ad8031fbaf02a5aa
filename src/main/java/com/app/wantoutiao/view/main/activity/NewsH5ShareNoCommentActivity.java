/*
 * Shows an article in a WebView, rewards the reader for reading it, and lets them share it.
 * loadData fetches the article details, and adapterUI loads the article URL. For a reward article,
 * when the user is logged in and the article is not yet rewarded, adapterUI starts a one-second
 * timer and a scroll listener. The timer sets timeRewardReady, and the scroll listener sets
 * scrollReached once the net scroll passes the page height. The page height is reported from the
 * page's own script after each load. Whichever condition is met second calls getReward, and
 * rewardRequesting keeps it from running twice at once. Page progress and the timer's result come
 * back to the main thread through messageHandler.
 */
package com.app.wantoutiao.view.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.callback.ActionCallback;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.ShareHelper;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("JavascriptInterface")
public class NewsH5ShareNoCommentActivity extends BaseActivity implements View.OnClickListener{

    private CustomWebView webView;
    private FrameLayout webContainer;
    LoadView2 loadView;
    ProgressBar progressBar;

    String articleId;
    private String sourceType;
    /**
     * Counts timer ticks of about one second each since the reward timer started; it is compared
     * with readRewardSeconds.
     */
    int elapsedSeconds;
    /**
     * Net vertical scroll since the listener was attached: scrolling down adds, scrolling up
     * subtracts.
     */
    int scrolledDistance;
    /**
     * Document height sent by the page script through JavascriptInterface.run. It stays 0 until
     * the first onPageFinished, so until then any net downward scroll already counts as reaching
     * it.
     */
    int scrollHeight;
    Timer rewardTimer;
    /**
     * The reward needs both this flag and scrollReached, and rewardRequesting must be false.
     */
    boolean timeRewardReady;
    boolean scrollReached;
    /**
     * Set while a reward request is in flight. Only an error, an error response, or a logged-out
     * user clears it, so any other success also stops further attempts on this screen.
     */
    boolean rewardRequesting;
    public int readRewardSeconds;
    /**
     * Used as a set of article ids already rewarded in this process; it is static, so it outlives
     * the screen, and reopening such an article skips all reward setup.
     */
    static HashMap<String, String> rewardedArticles = new HashMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTag = NewsH5ShareNoCommentActivity.class.getSimpleName();
        useContentLayout = false;
        // Fills articleId and sourceType, which loadData sends as request parameters.
        getIntentData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsh5);
        webContainer = (FrameLayout) findViewById(R.id.webView_container);
        progressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        loadView = (LoadView2) findViewById(R.id.loadview);

        findViewById(R.id.page_head_function).setOnClickListener(this);

        webView = new CustomWebView(this);
        webView.setWebChromeClient(new MyChrome());
        webView.setWebViewClient(new MyWebViewClient());
        webContainer.removeAllViews();
        webContainer.addView(webView, 0);
        loadData();
    }

    private void loadData() {
        Map<String,String> params = new HashMap<>();
        // String concatenation sends a missing id as the text "null" instead of leaving the
        // parameter out.
        params.put("articleId", articleId + "");
        params.put("sourceType", sourceType + "");
        if (UserManager.getInstance().isLogin()){
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }

        RequestCallback callback = new RequestCallback<DataBean<NewsContent>>() {

            @Override
            public void onStart() {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (loadView != null) {
                    loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
                }
            }

            @Override
            public void onSuccess(DataBean<NewsContent> dataBean) {
                // The data is used only if the response is valid and the screen is still open;
                // every other case shows the server message in the load view.
                if (dataBean.noError() && !isFinishing()) {
                    newsContent = dataBean.getData();
                    adapterUI();
                } else {
                    loadView.showError(dataBean.getMsg());
                }
            }
        };

        addPostCacheRequest("http://api.newsreader.example/news/newArcDetail", new com.google.gson.reflect.TypeToken<DataBean<NewsContent>>() {
        }.getType(), params, callback);
    }

    final void adapterUI() {
        if (newsContent != null && webView != null) {
            // The bridge is registered before the page loads, so the script run from
            // onPageFinished can reach run() under the name "imagelistner".
            webView.addJavascriptInterface(new JavascriptInterface(currentActivity), "imagelistner");

            setNewsData(newsContent);
            // The scroll listener and the timer below are attached under the same three
            // conditions.
            if (newsContent.getIsReward() && UserManager.getInstance().isLogin() && rewardedArticles.get(articleId) == null) {
                webView.setOnWebViewScrollListener(new CustomWebView.OnWebViewScrollListener() {

                    @Override
                    public void onWebViewScrolled(int l, int t, int oldl, int oldt) {
                        // For example, scrolling from t=0 to t=300 adds 300, and going back to
                        // t=100 subtracts 200, leaving 100.
                        scrolledDistance = scrolledDistance + (t - oldt);
                        if (scrolledDistance > scrollHeight) {
                            scrollReached = true;
                        }
                        // This path fires when scrolling is the last condition met; message 3
                        // covers the case where time is met last.
                        if (timeRewardReady && scrollReached && !rewardRequesting) {
                            getReward();
                        }
                    }
                });
            }
            if (newsContent.getIsReward() && rewardedArticles.get(articleId) == null && UserManager.getInstance().isLogin()) {
                // Falls back to 30 seconds when the server value cannot be parsed; for example,
                // "20" means about twenty ticks.
                readRewardSeconds = NumberUtil.parseInt(newsContent.getReadRewardTime(), 30);
                rewardTimer = new Timer();
                // The task runs on the Timer's own thread, first after one second and then every
                // second, so flags set here are read later by the main-thread handler.
                rewardTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        elapsedSeconds++;
                        if (elapsedSeconds >= readRewardSeconds) {
                            if(UserManager.getInstance().isLogin()) {
                                timeRewardReady = true;
                                // Hands the check to messageHandler so getReward starts from the
                                // main thread rather than the timer thread.
                                messageHandler.sendEmptyMessage(3);
                            }
                            // The timer cancels itself once the threshold is reached, so the flag
                            // and message happen once per screen.
                            if (rewardTimer != null) {
                                rewardTimer.cancel();
                                rewardTimer = null;
                            }
                        }
                    }
                }, 1000, 1000);
            }
        } else {
            loadView.showError(DataBean.getErrorMsg());
        }
    }

    private void setNewsData(final NewsContent content) {
        webView.loadUrl(content.getArticleUrl());
    }

    NewsContent newsContent;
    ShareHelper shareHelper;
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 3:
                        // Time path of the reward check: if the user already scrolled far enough,
                        // the reward request starts now.
                        if (timeRewardReady && scrollReached && !rewardRequesting) {
                            getReward();
                        }
                        break;
                    case 556:
                        // Progress percentage from MyChrome.onProgressChanged; at 100 the bar is
                        // hidden for good.
                        final int webProgress = msg.arg1;
                        if (progressBar != null && !NewsH5ShareNoCommentActivity.this.isFinishing()) {
                            progressBar.setProgress(webProgress);
                            if (webProgress == 100) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * synchronized because the scroll listener and the handler can both call it. The static map is
     * checked again, so an article rewarded meanwhile is not requested twice.
     */
    final synchronized void getReward() {
        if (rewardedArticles.get(articleId) == null) {
            // Set before sending, so later scroll events skip the call until a result arrives.
            rewardRequesting = true;
            RequestParams params = new RequestParams();
            if (UserManager.getInstance().isLogin()) {
                params.put("uid", UserManager.getInstance().getUser().getUid());
            }
            params.put("type", "0");
            HttpHelper.addCommonParams(params);

            RequestCallback callback = new RequestCallback<DataBean<GetTaskBean>>() {

                @Override
                public void onError(VolleyError error) {
                    rewardRequesting = false;
                }

                @Override
                public void onSuccess(DataBean<GetTaskBean> dataBeen) {
                    if (dataBeen.noErrorData()) {
                        // A reward counts only if the user is still logged in and the server
                        // reports the "阅读文章" task as granted. The user's cash and gold are then
                        // replaced with the returned totals.
                        if (UserManager.getInstance().isLogin() && dataBeen.getData().getIsGetTask("阅读文章")) {
                            UserManager.getInstance().getUser().getTask().setCash(dataBeen.getData().getCash());
                            UserManager.getInstance().getUser().getTask().setGold(dataBeen.getData().getGold());
                            if (rewardedArticles != null) {
                                // Recording the id stops the reward setup the next time this
                                // article is opened in the process.
                                rewardedArticles.put(articleId, articleId);
                            }
                        } else {
                            // If the task was not granted while the user is still logged in,
                            // nothing is shown and rewardRequesting stays set.
                            if (!UserManager.getInstance().isLogin()) {
                                ToastUtils.showText("账户异常已退出,请重新登录");
                                rewardRequesting = false;
                            }
                        }
                    } else {
                        rewardRequesting = false;
                    }
                }

            };

            HttpHelper.request("http://api.newsreader.example/taskcenter/getReadReward", new com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>() {
            }.getType(), requestTag, params, callback);
        }
    }

    public void getIntentData() {
        Intent data = getIntent();
        if (data != null) {
            // The extras "parameter1" and "parameter2" carry the article id and source type; both
            // stay null without an intent.
            articleId = data.getStringExtra("parameter1");
            sourceType = data.getStringExtra("parameter2");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_head_function:
                // Shares the loaded article and records a statistics event for the header button.
                share();
                StatService.onEvent(this, "030", "H5新闻右上角更多", 1);
                break;
        }
    }

    private void share() {
        // The helper and its callback are built once and reused; only changeView does anything,
        // refreshing the helper's view.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this, null);
            shareHelper.setActionCallback(new ActionCallback() {

                @Override
                public void handleStart(ArrayList<Object> params) {
                }

                @Override
                public void handleFail(ArrayList<Object> params) {
                }

                @Override
                public void handleSuccess(ArrayList<Object> params) {
                }

                @Override
                public void changeView(ArrayList<Object> params) {
                    shareHelper.updateView();
                }
            });
        }
        // Shares whatever newsContent holds at the time of the click, with "13" as the share type.
        shareHelper.share(newsContent, "13");
    }

    /**
     * webView 中js调用此方式和网页交互
     **/
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void request(int i) {
        }

        @android.webkit.JavascriptInterface

        public void run(int height) {
            // WebView calls bridge methods on a background thread; the value is read later by the
            // scroll listener.
            scrollHeight = height;
        }
    }



    private void addWebViewHeight() {
        try {
            // Runs script in the page that passes the full document height to run() through the
            // "imagelistner" bridge.
            webView.loadUrl("javascript:window.imagelistner.run(document.documentElement.scrollHeight);");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the SSL error stops the load of that page.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // For articles of type "1", every link opens in WebActivity instead of this view.
            if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
                Intent intent = new Intent(NewsH5ShareNoCommentActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                NewsH5ShareNoCommentActivity.this.startActivity(intent);
                return true;
            }

            // Very short or empty URLs are left to the WebView's default handling.
            if (TextUtils.isEmpty(url) || url.length() < 5) {
                return false;
            }
            String scheme = "";
            try {
                scheme = url.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // "about:…" URLs give "abou" and are consumed without loading; http(s) URLs are loaded
            // in this same view.
            if (TextUtils.isEmpty(scheme) || scheme.equals("http") || scheme.equals("https") || scheme.equals("abou")) {
                if (!scheme.equals("abou") && view != null) {
                    view.loadUrl(url);
                }
            } else {
                // Any other scheme, such as "tel:", goes to the system as an ACTION_VIEW intent;
                // if no app handles it, the exception is caught.
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true means the WebView does not load the URL itself; the branches above
            // already decided what happens.
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isFinishing()) {
                // Asks for the page height after every finished load, so scrollHeight follows the
                // current page.
                addWebViewHeight();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // On a load error the view returns to the previous page before the default handling
            // runs.
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press moves back in web history while there is any; otherwise the activity
        // handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the read-reward timer would keep counting and posting for the closed screen
        Timer timer = rewardTimer;
        if (timer != null) {
            timer.cancel();
        }
    }


    private class MyChrome extends WebChromeClient {
        //进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is posted to messageHandler as message 556 with the percentage in arg1.
            Message msg = Message.obtain();
            msg.what = 556;
            msg.arg1 = newProgress;
            messageHandler.sendMessage(msg);
        }
    }


}
