/*
 * Hosts the main screen: a bottom tab bar whose children drive four fragments switched by a
 * FragmentSwitcher, an optional floating link icon whose logo is downloaded at start, and a
 * status-bar colour that follows the selected tab. onCreate calls init, which wires the tabs,
 * fragments, user state, update check and EventBus registration, then requests recommended news.
 * NewsDataCallback stores that news in newsList and nativeAd. Those two fields feed the exit
 * dialog shown on back; without them, leaving takes a second back press within two seconds. Helper
 * classes in this package read and write package-private fields such as floatingIcon,
 * clickListener, newsList and nativeAd.
 */
package com.app.wantoutiao.view.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.StatusBarHelper;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.FragmentSwitcher;
import com.app.wantoutiao.adapter.NewsListAdapter;
import com.app.wantoutiao.base.PermissionActivity;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.FragmentBinder;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.BlacklistManager;
import com.app.wantoutiao.share.AppInitializer;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.DownloadManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.UpdateChecker;
import com.app.wantoutiao.videoplayer.VideoPlayer;
import com.app.wantoutiao.view.lunch.LunchActivity;
import com.app.wantoutiao.view.main.fragment.HomeFragment;
import com.app.wantoutiao.view.main.fragment.VideoHomeFragment;
import com.app.wantoutiao.view.main.mine.MineFragment;
import com.app.wantoutiao.view.newsdetail.fragment.NewWebFragment;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends PermissionActivity {
    HomeFragment newsFragment;                                          //新闻
    VideoHomeFragment videoFragment;                                    //视频
    private MineFragment mineFragment;                                  //我的
    private NewWebFragment webFragment;
    private LinearLayout bottomTabs;
    private View newsTab, videoTab, myTab;
    private TextView earnButton;
    ImageView newsImage;
    /**
     * Package-private so ImageSetHandler and DefaultImageHandler can set its image when the logo
     * download ends.
     */
    ImageView floatingIcon;
    /**
     * Set by NewsDataCallback on a successful response. handleBackPress removes the first two
     * entries each time it shows the exit dialog, so four loaded items give two dialogs; after
     * that, fewer than two remain and back falls to double-press exit.
     */
    List<NewsEntity> newsList;
    /**
     * Ad config from the same response. It is null when the response has none, and then the exit
     * dialog is not shown.
     */
    NativeAd nativeAd;
    /**
     * Same list that is handed to FragmentSwitcher; rebuildLayout removes these fragments from the
     * manager and clears the list before initFragments builds a new one.
     */
    private ArrayList<Fragment> fragments;
    private String tag = MainActivity.class.getSimpleName();
    private int selectedTab = 0;
    FragmentSwitcher pagerAdapter;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackTime;
    /**
     * A single listener shared by the tabs, the floating icon and the dialog buttons. It is
     * created with the field initialisers, before onCreate, so it already exists when initTabs
     * attaches it.
     */
    BaseClickListener clickListener = new MainClickListener(MainActivity.this);

    public static final int REQUEST_LOGIN = 1; //登录请求码
    public static final int REQUEST_RELOGIN = 2; //登录请求码，登录成功后重建界面
    public static final int REQUEST_MY_LOGIN = 3;
    /**
     * 新闻tab图标旋转动画
     */
    Animation rotateAnimation;
    StatusBarHelper statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().finishAllOf(LunchActivity.class);
        if (PrefsManager.getInstance().getBoolean(PrefKeys.pushEnabledKey, true)) {

        }
        // The layout must be set before initStatusBar and init, because initTabs finds the tab
        // views by id and would get null without it.
        setContentView(R.layout.activity_main);
        ActivityStack.getInstance().push(this);
        initStatusBar();
        init();
        //缺少所需权限时，延迟一秒申请权限
        if (!PrefsManager.getInstance().getBoolean(PrefKeys.permissionRequestedKey, false)
                && !hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)) {
            // Runs while at least one permission is still missing. The request is delayed 1000 ms.
            new Handler().postDelayed(new PermissionRequestTask(this), 1000);
        }
        // These run after init, so pagerAdapter has already been created by initFragments when
        // FragmentBinder binds it.
        AppInitializer.getInstance().init();
        FragmentBinder.getInstance().bind(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Runs on every resume, but the stored prompt time limits how often the push dialog
        // actually appears.
        showPushPrompt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
        // Video playback is paused whenever this activity leaves the foreground.
        VideoPlayer.pauseAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so EventBus stops calling onEventMainThread on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        BlacklistManager.getInstance().release();
    }

    /**
     * 初始化底部菜单栏、fragment及数据
     */
    private void init() {
        initTabs();
        initFragments();
        UserManager.getInstance().init(MainActivity.this);
        new UpdateChecker().check(this, false);
        // After registration, EventBus delivers posted ArrayList events to onEventMainThread on
        // the main thread.
        EventBus.getDefault().register(MainActivity.this);
        checkUserInfo();
        GetTaskBean.initSound();
        loadOutAppNews();
    }

    /**
     * When the blocked-uid list exists, user info is fetched only for a logged-in user; when it is
     * null, the fetch starts whatever the login state.
     */
    private void checkUserInfo() {
        //检查用户信息
        if (BlacklistManager.getInstance().getBlockedUids() != null) {
            if (UserManager.getInstance().isLogin())
                new UserInfoFetcher(this).start();
        } else {
            new UserInfoFetcher(this).start();
        }
    }

    private void loadOutAppNews() {
        //底部推荐
        RequestParams params = new RequestParams();
        // The response is parsed with the type from NewsListTypeToken and passed to
        // NewsDataCallback, which fills newsList and nativeAd. Its error handler does nothing, so
        // on failure both fields keep their current values.
        HttpHelper.request("http://api.newsapp.example/news/outAppNews",
                new NewsListTypeToken(this).getType(), "", params, new NewsDataCallback(this));
    }

    /**
     * Shows the exit dialog only when at least two recommended articles and an ad config are
     * loaded and the activity is not finishing. In every other case it falls back to
     * double-press-to-exit.
     */
    private void handleBackPress() {
        if (isFinishing() || newsList == null || nativeAd == null
                || newsList.size() < 2) {
            // Example: a press at 10000 ms shows the hint and stores 10000. A next press at 11500
            // ms is within 2000 ms and exits. A next press at 12500 ms shows the hint again and
            // stores the new time.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                // The toast is wrapped so that any failure, including NoClassDefFoundError, is
                // only printed and lastBackTime is still recorded.
                try {
                    ToastUtils.postToast("再按一次退出");
                } catch (NoClassDefFoundError ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                lastBackTime = System.currentTimeMillis();
            } else {
                try {
                    ActivityStack.getInstance().exit(getApplicationContext());
                } catch (Exception e) {
                }
            }
            return;
        }
        // Builds a three-row list: the first article, a made-up entry of article type 9 carrying
        // the ad, then the next article. Both articles are removed from newsList, so each dialog
        // uses up two.
        List<NewsEntity> articles = new ArrayList<>();
        articles.add(newsList.remove(0));
        NewsEntity banner = new NewsEntity();
        banner.setArticleType("9");
        banner.setNativeAd(nativeAd);
        articles.add(banner);
        articles.add(newsList.remove(0));
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_exit, null);
        NewsListAdapter adapter = new NewsListAdapter(articles, MainActivity.this, "1");
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // The listener gets the same list the adapter shows, so the row positions line up, ad row
        // at position 1 included.
        listView.setOnItemClickListener(new ListItemClickListener(this, articles));
        TextView btnNegative = (TextView) view.findViewById(R.id.btn_negative);
        btnNegative.setText("退出");
        // Both dialog buttons go to the shared clickListener rather than handlers of their own.
        btnNegative.setOnClickListener(clickListener);
        TextView btnPositive = (TextView) view.findViewById(R.id.btn_positive);
        btnPositive.setText("继续阅读");
        btnPositive.setOnClickListener(clickListener);
        // Options for DialogManager.show, looked up by these string keys, so the keys must match
        // what DialogManager reads.
        HashMap<String, Object> args = new HashMap<>();
        args.put("width", 280);
        args.put("touchOutside", true);
        args.put("anim", R.style.dialogWindowAnim2);
        // Dismisses whatever the shared DialogManager currently holds before this dialog is shown.
        DialogManager.getInstance().dismiss();
        DialogManager.getInstance().show(view, MainActivity.this, args, null);
    }

    /**
     * Only logged-in users are considered. Push counts as off when either the app preference
     * (default true) or the system notification setting is off.
     */
    private void showPushPrompt() {
        if (UserManager.getInstance().isLogin()) {
            long pushPromptTime = PrefsManager.getInstance().getLong(PrefKeys.pushPromptTimeKey, 0);
            boolean pushEnabled = PrefsManager.getInstance().getBoolean(PrefKeys.pushEnabledKey, true);
            boolean systemPushEnabled = NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled();
            // && binds tighter than ||, so this reads: push off and (never prompted, or last
            // prompted more than AppConfig.pushPromptIntervalMillis ago).
            if ((!pushEnabled || !systemPushEnabled) && pushPromptTime == 0 || (!pushEnabled || !systemPushEnabled) && pushPromptTime != 0
                    && System.currentTimeMillis() - pushPromptTime > AppConfig.pushPromptIntervalMillis) {
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_push_prompt, null);
                TextView notAgree = (TextView) view.findViewById(R.id.push_na);
                TextView agree = (TextView) view.findViewById(R.id.push_pos);
                notAgree.setOnClickListener(clickListener);
                agree.setOnClickListener(clickListener);
                HashMap<String, Object> args = new HashMap<>();
                args.put("width", 300);
                args.put("height", -1);
                args.put("anim", R.style.dialogWindowAnim2);
                DialogManager.getInstance().show(view, MainActivity.this, args, null);
                // The time is stored as soon as the dialog is shown, whichever button is pressed.
                // With an interval of I, a prompt at time T blocks the next one until after T + I.
                PrefsManager.getInstance().putLong(PrefKeys.pushPromptTimeKey, System.currentTimeMillis());
            }
        }
    }

    /**
     * Looks up the bottom-bar views and applies the stored visibility flags, each of which
     * defaults to visible. rebuildLayout calls this again after replacing the content view, which
     * is why every view field is reassigned here.
     */
    private void initTabs() {
        bottomTabs = (LinearLayout) findViewById(R.id.main_bottom);
        newsTab = findViewById(R.id.main_news_btn);      //新闻
        newsTab.setOnClickListener(clickListener);
        newsTab.setSelected(true);      //默认新闻选中
        videoTab = findViewById(R.id.main_video_btn);   //视频
        videoTab.setOnClickListener(clickListener);
        //控制视频是否显示
        if (PrefsManager.getInstance().getBoolean(PrefKeys.videoTabVisibleKey, true)) {
            videoTab.setVisibility(View.VISIBLE);
        } else {
            videoTab.setVisibility(View.GONE);
        }
        earnButton = (TextView) findViewById(R.id.main_shoutu);
        earnButton.setOnClickListener(clickListener);
        //控制收徒是否显示
        if (PrefsManager.getInstance().getBoolean(PrefKeys.shoutuTabVisibleKey, true)) {
            earnButton.setVisibility(View.VISIBLE);
        } else {
            earnButton.setVisibility(View.GONE);
        }
        floatingIcon = (ImageView) findViewById(R.id.main_huodong);
        floatingIcon.setOnClickListener(clickListener);
        // A non-empty stored linkUrl shows the web entry, puts the URL and link name into the
        // floating icon's view tags and starts the logo download. An empty linkUrl hides both the
        // web entry and the icon.
        String linkUrl = PrefsManager.getInstance().getString("linkUrl", "");
        if (!TextUtils.isEmpty(linkUrl)) {
            findViewById(R.id.main_web).setVisibility(View.VISIBLE);
            String linkName = PrefsManager.getInstance().getString("linkName", "");
            floatingIcon.setTag(R.id.tag_first, linkUrl);
            floatingIcon.setTag(R.id.tag_secong, linkName);

            String icon = PrefsManager.getInstance().getString("linkLogo", "");
            // The file name is the logo URL's last path segment plus .png: a/b/logo gives logo.png
            // and a/b/logo.jpg gives logo.jpg.png. An empty linkLogo, or a URL ending in a slash,
            // gives just .png.
            String filename = icon.substring(icon.lastIndexOf("/") + 1).concat(".png");
            DownloadManager.getInstance().download(icon, AppConfig.imageDir, filename, new ImageLoadCallback(this));
        } else {
            findViewById(R.id.main_web).setVisibility(View.GONE);
            floatingIcon.setVisibility(View.GONE);
        }
        newsImage = (ImageView) findViewById(R.id.main_news_img);   //新闻logo
        myTab = findViewById(R.id.main_my_btn);                     //我的
        myTab.setOnClickListener(clickListener);
        if (PrefsManager.getInstance().getBoolean(PrefKeys.myTabVisibleKey, true)) {
            myTab.setVisibility(View.VISIBLE);
        } else {
            myTab.setVisibility(View.GONE);
        }
        //如果都不显示，则放下MAIN的tab
        if (videoTab.getVisibility() == View.GONE
                && earnButton.getVisibility() == View.GONE
                && myTab.getVisibility() == View.GONE) {
            // The news tab is not checked, so when the other three are hidden the bar's layout
            // height is set to 0 and the bar is made invisible even though it still holds the news
            // tab.
            if (bottomTabs.getLayoutParams() != null)
                bottomTabs.getLayoutParams().height = 0;
            bottomTabs.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化底部各tab对应的fragment
     */
    private void initFragments() {
        // List order fixes fragment indices: 0 news, 1 video, 2 收徒 page, 3 mine. setCurrentTab(0) in
        // onActivityResult relies on news being first.
        fragments = new ArrayList<>();
        newsFragment = new HomeFragment();
        fragments.add(newsFragment);
        videoFragment = new VideoHomeFragment();
        fragments.add(videoFragment);
        webFragment = new NewWebFragment();
        // The 收徒 page is a web fragment that gets its URL and title as arguments before it is
        // added to the list.
        Bundle args = new Bundle();
        args.putString("url", "https://m.newsapp.example/apps/apprentice/acceptApprentice");
        args.putString("title", "收徒");
        webFragment.setArguments(args);
        fragments.add(webFragment);
        mineFragment = new MineFragment();
        fragments.add(mineFragment);
        // Receives the fragment list, the container view id and the count, which is 4 here.
        pagerAdapter = new FragmentSwitcher(getSupportFragmentManager(), fragments,
                R.id.fl_main_fragment_content, fragments.size());
    }

    private void refreshHook() {
    }

    /**
     * 新闻tab图标旋转动画
     */
    final void startLogoAnimation() {
        // Does nothing until initTabs has set newsImage.
        if (newsImage != null) {
            VideoPlayer.pauseAll();
            newsImage.setImageResource(R.drawable.tabbar_break_sel);
            if (rotateAnimation == null) {
                rotateAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_360);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                // Because the animation is created once, the linear interpolator and the
                // MainLogoAnimationListener are attached only once.
                rotateAnimation.setAnimationListener(new MainLogoAnimationListener(this));
            }
            newsImage.startAnimation(rotateAnimation);
            if (newsFragment != null) {
                newsFragment.setAnimatedView(newsImage);
            }
        }
    }

    private void resetHook() {
    }

    /**
     * Marks only the bottom-bar child at index as selected and updates the earn label and the
     * status-bar colour. The index counts all children, hidden ones included. Index 1 uses
     * common_font_color_4, index 3 sets 正在赚钱, and any other index sets 立即赚钱 and the theme colour.
     * An index such as -1 deselects every child. Nothing happens before bottomTabs is set.
     */
    final void selectTab(int index) {
        if (bottomTabs != null) {
            VideoPlayer.pauseAll();
            for (int i = 0; i < bottomTabs.getChildCount(); i++) {
                if (i == index) {
                    bottomTabs.getChildAt(i).setSelected(true);
                } else {
                    bottomTabs.getChildAt(i).setSelected(false);
                }
            }
            if (index == 3) {
                if (earnButton != null) {
                    earnButton.setText("正在赚钱");
                }
            } else {
                if (earnButton != null) {
                    earnButton.setText("立即赚钱");
                }
            }
            if (index == 1) {          //视频
                setStatusBarColor(R.color.common_font_color_4);
            } else {
                setStatusBarColor(R.color.app_theme);
            }
        }
    }

    /**
     * Back is always consumed: while the video player is full screen it does nothing here,
     * otherwise handleBackPress runs. Menu is swallowed, other keys go to the superclass, and a
     * null event counts as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (!VideoPlayer.isFullScreen())
                        handleBackPress();
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } else {
            return true;
        }
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // The translucent status bar and helper are set up only when AppConfig.translucentStatusBar is
        // true; otherwise setStatusBarColor creates the helper lazily.
        if (AppConfig.translucentStatusBar) {
            setTranslucentStatus(true);
            statusBar = new StatusBarHelper(this);
            statusBar.setEnabled(true);
            statusBar.setColor(R.color.app_theme);
        }
    }

    private void setStatusBarColor(int res) {
        if (statusBar == null)
            statusBar = new StatusBarHelper(this);
        statusBar.setColor(res);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clearing with the inverted mask removes only this flag and keeps the other window
            // flags.
            winParams.flags &= ~bits;
        }
        // The flag change takes effect only once the attributes are written back to the window.
        win.setAttributes(winParams);
    }

    /**
     * Both start methods set the transition right after launching, so every activity started from
     * here slides in from the right while this one stays.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results go to UMShareAPI only when an Intent came back. Any exception it throws is
        // printed, so the request-code handling below still runs.
        try {
            if (data != null) {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case REQUEST_LOGIN:
                // A user who is still logged out is sent to the news tab. RESULT_OK also sends the
                // user there and sets the switcher to tab 0.
                if (!UserManager.getInstance().isLogin()) {
                    newsTab.performClick();
                }
                if (resultCode == RESULT_OK && newsTab != null) {
                    newsTab.performClick();
                    if (pagerAdapter != null && newsFragment != null) {
                        pagerAdapter.setCurrentTab(0);
                    }
                }
                break;
            case REQUEST_RELOGIN:
                // A successful re-login rebuilds the whole screen.
                if (resultCode == RESULT_OK) {
                    rebuildLayout();
                }
                break;
            case REQUEST_MY_LOGIN:
                //登录失败，返回首页
                if (!UserManager.getInstance().isLogin()) {
                    newsTab.performClick();
                } else {
                    // When logged in with RESULT_OK, the news tab is selected. If the switcher or
                    // the news fragment is null, the break skips forwarding the result to
                    // mineFragment.
                    if (resultCode == RESULT_OK && newsTab != null) {
                        newsTab.performClick();
                        if (pagerAdapter == null || newsFragment == null) {
                            break;
                        }
                        pagerAdapter.setCurrentTab(0);
                    }
                    // Every other logged-in outcome reaches mineFragment with the original request
                    // code, result code and Intent.
                    if (mineFragment != null) {
                        mineFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }

                break;
            // Request code 1111 with RESULT_OK returns to the news tab.
            case 1111:
                if (resultCode == RESULT_OK) {
                    if (newsTab != null)
                        newsTab.performClick();
                }
                break;
            // Request code 1000 exits through the activity stack, whatever the result code.
            case 1000:
                try {
                    ActivityStack.getInstance().exit(getApplicationContext());
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-inflates the whole screen, removes the old fragments, recreates the
     * fragments and restores the news sub-page index.
     */
    private void rebuildLayout() {
        // The news sub-page index must be read before initFragments replaces newsFragment, so
        // newsFragment has to be non-null on entry.
        int index = newsFragment.currentPageIndex();
        setContentView(R.layout.activity_main);
        // Pads the new container by the status-bar height before the status bar and the tabs are
        // set up again on the fresh layout.
        adjustStatusBarPadding();
        initStatusBar();
        initTabs();
        // The old fragments are removed in one transaction. Committing with state loss allowed
        // avoids the exception that a plain commit throws after the activity state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                transaction.remove(fragments.get(i));
            }
            transaction.commitAllowingStateLoss();
            fragments.clear();
        }
        initFragments();
        newsFragment.selectTabDelayed(index);
    }

    /**
     * Returns -1 until initFragments has created the switcher.
     */
    public int getCurrentTab() {
        return pagerAdapter != null ? pagerAdapter.getCurrentTab() : -1;
    }

    /**
     * Element 0 of the event is the code. Code 4 sets the badge from element 1, or 0 when element
     * 1 is missing. Code 5 calls refreshHook, 7 calls updateHongbao on the news fragment, and 8
     * switches to the news tab. Null, empty and other codes are ignored.
     */
    public void onEventMainThread(ArrayList<Object> values) {
        if (values != null && values.size() != 0) {
            String code = values.get(0).toString();
            if (!TextUtils.isEmpty(code)) {
                switch (code) {
                    case "4":
                        int count = 0;
                        try {
                            count = NumberUtil.parseInt(values.get(1).toString(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setBadgeCount(count);
                        break;
                    case "5":
                        refreshHook();
                        break;
                    case "7":
                        if (newsFragment != null) {
                            newsFragment.updateHongbao();
                        }
                        break;
                    case "8":
                        if (newsTab != null) {
                            newsTab.performClick();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave VideoPlayer.isLandscape unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoPlayer.isLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoPlayer.isLandscape = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void adjustStatusBarPadding() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                findViewById(R.id.container).setPadding(0, getResources().getDimensionPixelSize(resId), 0, 0);
            }
        }
    }

    public void setBadgeCount(int count) {

    }
}
