/*
 * Drives the user's personal page. The view is built once, every tappable option shares one click
 * listener, and requests go out for task center data, unread message count, share config and ad
 * config. Their callback classes write results back into the fragment's package-visible fields.
 * Showing the page, activity results and releasing a pull-to-zoom gesture reload task and message
 * data, and onStart rebuilds the banner from JSON cached in preferences. A five-step guide overlay
 * runs on guideStep: showGuide picks that step's anchor and image and registers GuideStepListener
 * for the overlay's visibility changes, while EventBus registration from onCreate to onDestroy
 * lets a posted string hide the apprentice-list entry.
 */
package com.app.wantoutiao.view.main.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.guideview.Guide;
import com.app.utils.guideview.GuideBuilder;
import com.app.utils.guideview.GuideComponent;
import com.app.utils.util.ScreenUtils;
import com.app.utils.util.ToastUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.image.CircleImageView;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.adapter2.ServiceBannerAdapter;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.config.ServiceDeliveryData;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.PairViewPager;
import com.app.wantoutiao.manager.FragmentBinder;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("JavascriptInterface")
public class MineFragment extends Fragment {
    /**
     * Set in onAttach; showGuide falls back to getActivity while it is still null.
     */
    Activity activity;
    boolean hasLoaded;

    /**
     * Stays null until it is assigned elsewhere, and refreshAd returns early while it is null.
     */
    NativeAd nativeAd;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    private CircleImageView avatarView;//头像
    private TextView nameText;//昵称
    private TextView signInText;//签到
    private TextView settingText;//设置
    private RelativeLayout taskListLayout;//收徒列表入口
    private TextView adText;//广告文本
    RelativeLayout adLayout;//广告布局
    private FrameLayout bannerLayout;
    TextView goldText;//金币
    TextView cashText;//现金
    View redDot;//红点
    View msgDot;//消息的小红点
    private View loginLoadProgress;
    private TextView loginLoadText;
    private View userHeadLayout;//头部点击区域
    private TextView apprenticeInfoText;//徒弟数量
    private LinearLayout indicatorLayout;//banner指示点布局
    View rootView;
    /**
     * Empty until onViewCreated sets it to "already"; until then onHiddenChanged ignores every
     * hide or show change.
     */
    private String userPageState = "";//页面是否已创建
    ProgressDialog loadingDialog;
    PullToZoomScrollViewEx scrollView;// 可放大控件

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept for the life of the fragment instance, so inflation, listener wiring
        // and the first four requests run only on the first onCreateView call, and later calls
        // return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_userpage, null);
            {//这个大括号是为了区隔语句块的
                rootView.findViewById(R.id.option_task_yaoqing).setOnClickListener(clickListener);
                rootView.findViewById(R.id.option_task_zhuanqian).setOnClickListener(clickListener);
                rootView.findViewById(R.id.option_task_shoutu).setOnClickListener(clickListener);
                rootView.findViewById(R.id.option_guanfangQQ).setOnClickListener(clickListener);//官方QQ群
                rootView.findViewById(R.id.option_task_wenti).setOnClickListener(clickListener);//问题中心
                rootView.findViewById(R.id.apprenticeInfoLayout).setOnClickListener(clickListener);//收徒信息
                rootView.findViewById(R.id.tv_user_shoucang_layout).setOnClickListener(clickListener);//金币的跳转
                rootView.findViewById(R.id.tv_user_shouyi_layout).setOnClickListener(clickListener);//现金的跳转

                taskListLayout = (RelativeLayout) rootView.findViewById(R.id.option_task_shoutu_list);
                taskListLayout.setOnClickListener(clickListener);
                adLayout = (RelativeLayout) rootView.findViewById(R.id.option_ad);
                adText = (TextView) rootView.findViewById(R.id.option_ad_text);
                rootView.findViewById(R.id.option_task_tixian).setOnClickListener(clickListener);
                rootView.findViewById(R.id.option_task_jifenpaihangbang).setOnClickListener(clickListener);
                rootView.findViewById(R.id.option_task_yijianfankui).setOnClickListener(clickListener);
            }

            goldText = (TextView) rootView.findViewById(R.id.tv_user_shoucang);
            cashText = (TextView) rootView.findViewById(R.id.tv_user_shouyi);
            signInText = (TextView) rootView.findViewById(R.id.option_qiandao);
            avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
            nameText = (TextView) rootView.findViewById(R.id.user_name);
            settingText = (TextView) rootView.findViewById(R.id.user_shezhi_head);
            avatarView.setOnClickListener(clickListener);
            nameText.setOnClickListener(clickListener);
            signInText.setOnClickListener(clickListener);
            settingText.setOnClickListener(clickListener);
            redDot = rootView.findViewById(R.id.reddot);
            msgDot = rootView.findViewById(R.id.msg_dot);//消息的小红点
            userHeadLayout = rootView.findViewById(R.id.user_msg_head);
            userHeadLayout.setOnClickListener(clickListener);
            loginLoadProgress = rootView.findViewById(R.id.login_load_pro);//登录加载进度
            loginLoadText = (TextView) rootView.findViewById(R.id.login_load_text);//登录加载文本
            apprenticeInfoText = (TextView) rootView.findViewById(R.id.apprenticeInfo);

            indicatorLayout = (LinearLayout) rootView.findViewById(R.id.circleView);
            bannerLayout = (FrameLayout) rootView.findViewById(R.id.bannerHeight);


            scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
            // Releasing a pull-to-zoom gesture reloads task and message data through
            // MineZoomListener, but only when a user is logged in.
            scrollView.setOnPullZoomListener(new MineZoomListener(this));


            /**
             * 初始化的时候请求任务中心、分享配置和广告配置
             */
            loadData();
            // When logged out this starts the login flow instead of sending a request.
            loadShareConfig();
            loadAdConfig();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (TextUtils.isEmpty(userPageState)) {
            userPageState = "already";
        }

        // The guide is queued only when home is unlocked and SIGN_AND_BIND is still false; onStart
        // tests the exact negation of this before reporting the page as shown, so a given pair of
        // flags leads to only one of the two.
        boolean signAndBind = PrefsManager.getInstance().getBoolean(PrefKeys.SIGN_AND_BIND, false);
        boolean homeUnlock = PrefsManager.getInstance().getBoolean(PrefKeys.HOME_UNLOCK, false);
        if (!signAndBind && homeUnlock) {
            // Posting to rootView with a 500 ms delay runs showGuide after onViewCreated has
            // returned, not during it.
            rootView.postDelayed(new ShowGuideRunnable(this), 500L);
        }
    }

    /**
     * The two requests are independent: loadTaskCenter shows an expiry toast and sends nothing
     * when logged out, while loadMsgNum still sends with uid "0".
     */
    final void loadData() {
        loadTaskCenter();
        loadMsgNum();
    }

    public void loadAdConfig() {
        // No uid or common params are added here, unlike the task and message requests.
        RequestParams params = new RequestParams();
        HttpHelper.get("http://api.example/sys/commonAdConfig", new NativeAdTypeToken(this).getType(), "", params,
                new NativeAdCallback(this));
    }

    final void refreshAd() {
        if (nativeAd == null) {
            return;
        }
        // The title comes from the ad that AdManager.trackAdExposure returns, not directly from
        // nativeAd.
        final NativeAd data = AdManager.trackAdExposure(nativeAd, activity, adLayout);
        // An empty title leaves adLayout as it is; the layout is only ever switched to visible
        // here, never hidden.
        if (!TextUtils.isEmpty(data.getTitle()) && adLayout != null && adText != null) {
            if (adLayout.getVisibility() == View.GONE)
                adLayout.setVisibility(View.VISIBLE);

            adText.setText(data.getTitle());
        }
    }

    /**
     * 加载分享信息配置
     */
    private void loadShareConfig() {
        // Without a login this starts login and returns, so the share config is requested only
        // when a uid is available.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login(activity);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUser().getUid());

        ShareInfoCallback callback = new ShareInfoCallback(this);

        HttpHelper.get("http://api.example/sys/mineShareConfig", new ShareInfoTypeToken(this).getType(), "", params,
                callback);

    }


    /**
     * 显示引导页
     */
    final void showGuide() {
        final View anchorView;
        final int viewResId;
        // Steps 0 to 4 each map to an anchor view and a drawable. Any other value leaves both
        // empty, so the method returns without showing anything, which ends the sequence.
        if (guideStep == 0) {
            anchorView = rootView.findViewById(R.id.tv_user_shouyi);
            viewResId = R.drawable.guide_a;
        } else if (guideStep == 1) {
            anchorView = rootView.findViewById(R.id.option_task_yaoqing);
            viewResId = R.drawable.guide_b;
        } else if (guideStep == 2) {
            anchorView = rootView.findViewById(R.id.option_task_zhuanqian);
            viewResId = R.drawable.guide_c;
        } else if (guideStep == 3) {
            anchorView = rootView.findViewById(R.id.option_task_wenti);
            viewResId = R.drawable.guide_d;
        } else if (guideStep == 4) {
            anchorView = rootView.findViewById(R.id.false_gone);
            viewResId = R.drawable.guide_e;
        } else {
            anchorView = null;
            viewResId = 0;
        }
        // This also returns when findViewById cannot find the step's view inside rootView.
        if (anchorView == null || viewResId == 0) {
            return;
        }

        GuideBuilder guide = new GuideBuilder();
        guide.setTargetView(anchorView).setAlpha(150).setTargetPadding(10).setTargetCorner(0).setOverlayTarget(false)
                .setOutsideTouchable(false);
        // Only the last step gets a fade-out exit animation; earlier steps use the builder's
        // default.
        if (guideStep == 4) {
            guide.setExitAnimationId(android.R.anim.fade_out);
        }
        // The listener receives the fragment, whose guideStep field and showGuide method are
        // package-visible for it to use.
        guide.setOnVisibilityChangedListener(new GuideStepListener(this));
        GuideComponent page = new GuidePage(viewResId);
        guide.addComponent(page);
        // A new GuideBuilder and Guide are built for every step; guideView holds the overlay that
        // was created most recently.
        guideView = guide.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        // Before onAttach has run, activity is null, so the host from getActivity is used instead.
        guideView.show(activity == null ? getActivity() : activity);
    }

    /**
     * Created when the fragment is constructed, before onCreateView hands it to every option view.
     */
    BaseClickListener clickListener = new MineClickListener(this);
    /**
     * Starts at 0; showGuide shows nothing for values outside 0 to 4.
     */
    int guideStep = 0;//展示引导页的步骤
    private Guide guideView;

    /**
     * Builds a promotional dialog from a ServiceDeliveryData item. Tapping the image opens the
     * item through NewsEntityClickListener, the cancel icon goes to DismissClickListener, and
     * touchOutside false is passed to DialogManager in the params map.
     */
    private void showActivityDialog(final ServiceDeliveryData activityData) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_activity, null);
        final View iv_cancle = view.findViewById(R.id.iv_cancle);
        final CustomImageView thumb = (CustomImageView) view.findViewById(R.id.thumb);//活动图片
        ImageLoader.getInstance().loadImage(thumb, activityData.getThumb());
        // The item's article id, article type and jump URL are copied into a NewsEntity so the
        // click listener can handle it like a news item.
        final NewsEntity news = new NewsEntity();
        news.setArticleId(activityData.getArticleId());
        news.setArticleType(activityData.getArticleType());
        news.setJumpUrl(activityData.getJumpUrl());
        thumb.setOnClickListener(new NewsEntityClickListener(this, news));
        iv_cancle.setOnClickListener(new DismissClickListener(this));
        HashMap<String, Object> params = new HashMap<>();
        params.put("touchOutside", false);
        DialogManager.getInstance().show(view, activity, params, null);
    }


    /**
     * 未读消息请求
     */
    private void loadMsgNum() {
        final RequestParams params = new RequestParams();
        // When logged out, the request still goes out with uid "0" instead of being skipped.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            params.put("uid", "0");
        }

        // Common params are added here and in loadTaskCenter, but not in the share or ad config
        // requests.
        HttpHelper.addCommonParams(params);

        final MsgNumCallback requestCallback = new MsgNumCallback(this);

        MsgNumTypeToken type = new MsgNumTypeToken(this);
        HttpHelper.get("http://api.example/my/myMsgNum", type.getType(), "", params, requestCallback);
    }

    /**
     * 打开qq
     */
    public boolean openQQChat() {
        // Returns true once the chat intent has started. If startActivity throws, for example when
        // no installed app handles the URI scheme, it shows a toast and returns false.
        boolean flag = true;

        String key = "123456789";
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + key + "&version=1";

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        try {
            startActivity(intent);
        } catch (Exception e) {
            flag = false;
            ToastUtils.postToast("当前QQ版本不支持直接跳转");
        }
        return flag;
    }

    /**
     * 打开网页
     */
    void openWebPage(String title, String url) {
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // This is started from the host activity with MainActivity.REQUEST_MY_LOGIN, so the
            // result goes to that activity's onActivityResult.
            getActivity().startActivityForResult(intent, MainActivity.REQUEST_MY_LOGIN);
        }
    }

    /**
     * 收到事件后隐藏收徒列表入口
     */
    public void onEventMainThread(String msg) {
        // Only the exact string "UserPageFragment" on the default EventBus hides the entry. The
        // null check covers events that arrive between onCreate, where the fragment registers, and
        // onCreateView.
        if (TextUtils.equals(msg, "UserPageFragment")) {
            if (taskListLayout != null)
                taskListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the header is left as it is here; task data arrives through loadData
        // instead.
        if (!UserManager.getInstance().isLogin()) {
            refreshUserInfo();
        }
        DialogManager.getInstance().resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean signAndBind = PrefsManager.getInstance().getBoolean(PrefKeys.SIGN_AND_BIND, false);
        boolean homeUnlock = PrefsManager.getInstance().getBoolean(PrefKeys.HOME_UNLOCK, false);
        // The page is reported as shown only when tab index 3 is current and the guide condition
        // from onViewCreated does not hold.
        if (signAndBind || !homeUnlock) {
            if (FragmentBinder.getInstance().getCurrentTab() == 3) {
                FragmentBinder.getInstance().onPageShown(getActivity(), "1");
            }
        }

        // The banner is rebuilt from the cached preference value on every onStart.
        refreshBanner();
    }

    /**
     * 隐藏显示的回调
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When logged out, the header is reset whether the page is hiding or showing. When logged
        // in, data and the ad reload only when the page becomes visible.
        if (!TextUtils.isEmpty(userPageState)) {//在state有值的时候进行判断
            if (!UserManager.getInstance().isLogin()) {
                refreshUserInfo();
            } else {
                if (!hidden) {
                    loadData();
                    refreshAd();
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result reloads task and message data, whatever its requestCode or
        // resultCode.
        loadData();
    }

    /**
     * 刷新用户信息
     */
    final void refreshUserInfo() {
        // When logged in, the header is filled from the cached UserInfor, and nameText being
        // non-null is the only check before the other views are used. When logged out, fixed
        // placeholders are shown.
        if (UserManager.getInstance().isLogin()) {
            if (nameText != null) {
                UserInfor userInfor = UserManager.getInstance().getUser();
                ImageLoader.getInstance().loadCircleImage(getActivity(), avatarView, userInfor.getHeadPic(),
                        R.drawable.task_head_nologging_nor,
                        R.drawable.task_head_nologging_nor);
                nameText.setText(userInfor.getNickName());
                goldText.setText(userInfor.getTask().getGold());
                cashText.setText(userInfor.getTask().getCash());

                if (userInfor.getTask().getSignIn()) {
                    signInText.setText("已签到");
                } else {
                    signInText.setText("签到");
                }

                // getIsBbonus true hides the apprentice-list entry and false shows it; each branch
                // only changes visibility when it differs from the target state.
                if (userInfor.getTask().getIsBbonus()) {
                    if (taskListLayout.getVisibility() == View.VISIBLE) {
                        taskListLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (taskListLayout.getVisibility() == View.GONE) {
                        taskListLayout.setVisibility(View.VISIBLE);
                    }
                }

                apprenticeInfoText.setText(userInfor.getTask().getPrenticeNum());

            }
        } else {
            nameText.setText("点击登录");
            goldText.setText("0.00");
            cashText.setText("0.00");

            signInText.setText("签到");
            apprenticeInfoText.setText("0");
            ImageLoader.getInstance().loadCircleImage(getActivity(), avatarView, "",
                    R.drawable.task_head_nologging_nor,
                    R.drawable.task_head_nologging_nor);

            if (taskListLayout.getVisibility() == View.GONE) {
                taskListLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置是否正在登陆中
     */
    void setLoadingState(boolean flag, String text) {
        // Does nothing before the views have been found. The text is set in both branches; only
        // the progress view's visibility follows flag.
        if (loginLoadProgress != null && loginLoadText != null) {
            if (flag) {
                loginLoadProgress.setVisibility(View.VISIBLE);
                loginLoadText.setText(text);
            } else {
                loginLoadProgress.setVisibility(View.GONE);
                loginLoadText.setText(text);
            }
        }
    }

    /**
     * 加载任务中心数据
     */
    private void loadTaskCenter() {
        // Logged out: shows the expiry toast and sends nothing. This is the only load that goes
        // through HttpHelper.request rather than HttpHelper.get.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.postToast(getString(R.string.user_expired));//用户信息以过期
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        HttpHelper.addCommonParams(params);

        final UserTaskCallback callback = new UserTaskCallback(this);
        UserTaskTypeToken type = new UserTaskTypeToken(this);
        HttpHelper.request("http://api.example/taskcenter/fightCenter",
                type.getType(), "", params, callback);
    }


    /**
     * 显示绑定进度框
     */
    private void showBindDialog() {
        // The dialog is created once and reused. If show throws, the field is cleared so the next
        // call builds a new dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setTitle(AppApplication.getInstance().getResources().getString(R.string.public_dialog_title));
            loadingDialog.setMessage("正在绑定请稍后");
        }
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            loadingDialog = null;
            e.printStackTrace();
        }
    }

    /**
     * 关闭绑定进度框
     */
    private void dismissBindDialog() {
        // Exceptions from dismiss are printed and swallowed, and the dialog object is kept for
        // reuse.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events can also arrive while the view
        // does not exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refreshBanner() {
        // This stays null until onCreateView runs, so an earlier onStart skips the banner.
        if (bannerLayout == null) {
            return;
        }
        // Old pages and dots are removed first, so repeated onStart calls replace the banner
        // instead of stacking pagers.
        bannerLayout.removeAllViews();
        String str = PrefsManager.getInstance().getString(PrefKeys.MINE_BANNER, "");
        if (!TextUtils.isEmpty(str)) {
            // MINE_BANNER holds a JSON array of ServiceDeliveryData; a null or empty parse result
            // hides the indicator layout.
            ArrayList<ServiceDeliveryData> dataList = new com.google.gson.Gson().fromJson(str,
                    new ServiceDeliveryTypeToken(this).getType());//banner的图片链接
            if (dataList != null && dataList.size() > 0) {
                /**Banner的布局**/
                final int displayWidth = ScreenUtils.getScreenWidth();//屏幕宽度
                // The height is 17% of the screen width: a 1080 px screen gives (int) 183.6 = 183
                // px.
                final int displayHeight = (int) (displayWidth * 0.17f);//运营信息流的高宽比
                //设置布局的高度和宽度
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayWidth, displayHeight);

                // bannerLayout's parent has to accept LinearLayout.LayoutParams for this width and
                // height to apply.
                bannerLayout.setLayoutParams(layoutParams);
                bannerLayout.invalidate();

                //添加ViewPager到图片轮播的布局当中去
                PairViewPager bannerPager = new PairViewPager(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                bannerPager.setLayoutParams(params);
                bannerLayout.addView(bannerPager);
                LinearLayout circleLayout = null;
                //有多个索引, 继续添加索引Layout，切放在View的最底端
                if (dataList.size() > 1) {
                    // A row of dots is added only when there is more than one banner; with one
                    // banner circleLayout stays null and no dots are attached.
                    circleLayout = new LinearLayout(getActivity());
                    FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    circleLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearParams.setMargins(0, 0, 0, ScreenUtils.dip2px(AppApplication.getInstance(), 5));
                    linearParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    circleLayout.setLayoutParams(linearParams);
                    bannerLayout.addView(circleLayout);
                }

                // This is shown whenever the parsed list is non-empty, whether or not any dots are
                // created.
                indicatorLayout.setVisibility(View.VISIBLE);//显示指示点所在布局
                ArrayList<ImageView> allImgList = new ArrayList<>();
                ServiceDeliveryData data;
                //便利其中的banner广告,生成所有的图片，以及所有的展示的指示点
                for (int i = 0; i < dataList.size(); i++) {
                    // For N > 1 the page list becomes [last, item0 … itemN-1, first] so the pager
                    // can wrap at both ends. For example, banners A, B, C give pages C, A, B, C,
                    // A. An item with an empty thumb gets neither a page nor a dot, and null items
                    // are skipped.
                    data = dataList.get(i);//获取bannerbean
                    final LinearLayout.LayoutParams minPoint;//指示点的宽高
                    if (data != null) {
                        // The leading copy of the last banner is added while handling i == 0, and
                        // only when item 0 is itself non-null.
                        if (i == 0 && dataList.get(dataList.size() - 1) != null && dataList.size() > 1) {//首位之前补上最后一张以便循环
                            final ServiceDeliveryData endData = dataList.get(dataList.size() - 1);//获取最后一个banner
                            if (!TextUtils.isEmpty(endData.getThumb())) {//获取banner图片
                                CustomImageView customImageView = new CustomImageView(getActivity());
                                customImageView.setTag(endData);//将banner数据塞进图片控件的tag当中
                                final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                customImageView.setLayoutParams(imageParams);
                                customImageView.setTag(dataList.get(dataList.size() - 1));
                                ImageLoader.getInstance().loadBannerImage(customImageView, endData.getThumb());
                                allImgList.add(customImageView);
                            }

                        }

                        if (!TextUtils.isEmpty(data.getThumb())) {
                            CustomImageView customImageView = new CustomImageView(getActivity());
                            customImageView.setTag(data);//将banner数据塞进图片控件的tag当中
                            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            customImageView.setLayoutParams(imageParams);
                            customImageView.setTag(data);
                            ImageLoader.getInstance().loadBannerImage(customImageView, data.getThumb());
                            allImgList.add(customImageView);

                            View view = new View(getActivity());//设置指示点
                            // The first dot is 4 dp and the others are 2.5 dp; each has a 5 dp
                            // right margin.
                            if (i == 0) {
                                minPoint = new LinearLayout.LayoutParams(ScreenUtils.dip2px(AppApplication.getInstance(), 4),
                                        ScreenUtils.dip2px(AppApplication.getInstance(), 4));
                            } else {
                                minPoint = new LinearLayout.LayoutParams(ScreenUtils.dip2px(AppApplication.getInstance(), 2.5f),
                                        ScreenUtils.dip2px(AppApplication.getInstance(), 2.5f));
                            }
                            minPoint.gravity = Gravity.CENTER;
                            //指示点右间距
                            minPoint.rightMargin = ScreenUtils.dip2px(activity, 5);
                            view.setLayoutParams(minPoint);
                            view.setBackgroundResource(R.drawable.news_list_head_yuandian_selector);//指示点展示的样式
                            if (circleLayout != null)
                                circleLayout.addView(view);
                        }
                        //末尾补上第一张以便循环
                        if (i == dataList.size() - 1 && dataList.get(0) != null && dataList.size() > 1 && !TextUtils.isEmpty(dataList.get(0)
                                .getThumb())) {
                            // The trailing copy of the first banner is appended while handling the
                            // last index, and only when the first item has a thumb.
                            CustomImageView customImageView = new CustomImageView(getActivity());
                            customImageView.setTag(dataList.get(0));//将banner数据塞进图片控件的tag当中
                            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            customImageView.setLayoutParams(imageParams);
                            customImageView.setTag(dataList.get(0));
                            ImageLoader.getInstance().loadBannerImage(customImageView, dataList.get(0).getThumb());
                            allImgList.add(customImageView);
                        }

                    }
                }
                final ServiceBannerAdapter adapter = new ServiceBannerAdapter(allImgList, circleLayout, dataList, null,
                        getActivity(), bannerPager);
                // Keeping every page off-screen means N > 1 banners keep N + 2 pages alive at
                // once, so none is destroyed while scrolling.
                bannerPager.setOffscreenPageLimit(allImgList.size());
                // 设置适配器
                bannerPager.setAdapter(adapter);
                // With the leading copy in place, page 1 is the first real banner, matching the
                // first dot selected below.
                bannerPager.setCurrentItem(1);
                bannerPager.setOnPageChangeListener(adapter);
                // The adapter is also the page-change listener, and it receives circleLayout for
                // the dots after this first selection.
                if (circleLayout != null && circleLayout.getChildAt(0) != null) {
                    circleLayout.getChildAt(0).setSelected(true);
                }
                // Auto-scroll starts only when there are two or more banners.
                if (dataList.size() > 1)
                    bannerPager.startAutoScroll();
            } else
                indicatorLayout.setVisibility(View.GONE);

        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

}
