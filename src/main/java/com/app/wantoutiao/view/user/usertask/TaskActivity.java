/*
 * Task center screen that shows the user's gold, a seven-day sign-in row, rolling withdrawal
 * messages and an expandable list. onCreate wires the views, registers with UserManager so the
 * gold label follows its notifications, and sends the task list and withdrawal message requests.
 * Response callbacks and small listener classes in this package then read and write its
 * package-private fields and call its final methods, such as bindSignList, showBonusDialog and
 * showShareDialog. showBonusDialog and showShareDialog build the two red packet dialogs and
 * openBonus requests the bonus itself. The share dialog's channel buttons come back to onClick,
 * and per-user preference flags decide whether the floating red packet entry is visible.
 */
package com.app.wantoutiao.view.user.usertask;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.ScreenUtils;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.ad.AdIdBean;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.infor.BonusInfo;
import com.app.wantoutiao.bean.infor.ChildTaskBean;
import com.app.wantoutiao.bean.infor.NewTaskBean;
import com.app.wantoutiao.bean.infor.OpenBouns;
import com.app.wantoutiao.bean.infor.ReplaceBean;
import com.app.wantoutiao.bean.infor.SignBean;
import com.app.wantoutiao.bean.share.ShareImgData;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.MarqueeView;
import com.app.wantoutiao.custom.view.dialog.ThemedDialog;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.AdSelector;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.ShareManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TaskActivity extends BaseActivity implements View.OnClickListener, Observer {

    MarqueeView marqueeView;
    TextView signRewardButton;
    private TextView goldText;
    private TextView questionButton;
    LinearLayout signContainer;
    LoadView2 loadView;
    ExpandableListView exListView;
    View signHongbaoView;
    View signDialogView;
    /**
     * Response data that bindSignList renders; it is not assigned in this class.
     */
    NewTaskBean taskBean;
    private String earnUrl;
    Dialog signDialog;
    Dialog shareDialog;
    /**
     * Read by showShareDialog, which builds no dialog while it is null; it is not assigned in this
     * class.
     */
    OpenBouns openBouns;
    /**
     * The same listener instance is set on both the sign bonus dialog and the share dialog.
     */
    DialogInterface.OnKeyListener keyListener = new TaskKeyListener(this);
    /**
     * Counts withdraw message requests since the last one that returned messages; loadWithdrawMsg
     * adds one before each request, and WithdrawMsgCallback resets it and stops retrying at 3.
     */
    int retryCount = 0;
    /**
     * Page sent with the withdraw message request; it starts at 1 and WithdrawMsgCallback advances
     * it after each non-empty response.
     */
    int withdrawPage = 1;
    /**
     * WithdrawMsgCallback passes this to the marquee together with each message list.
     */
    Animation.AnimationListener animationListener = new WithdrawTickerListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_task);
        // The observer is registered here and removed in onDestroy, so the UserManager singleton
        // does not keep this activity after it is destroyed.
        UserManager.getInstance().addObserver(this);
        initViews();
        // This has to follow initViews, since goldText is only found there; bindSignList later
        // overwrites the label with the gold from the task data.
        updateGoldText();
        // With no user logged in, loadTaskList leaves the screen and shows a toast, while onCreate
        // still continues into loadWithdrawMsg, which posts its own toast and returns.
        loadTaskList();
        loadWithdrawMsg();

        // A sign-in request is sent right away only for a logged-in user who has not signed in,
        // and only when the launching intent carries the extra is_sigin with that same string as
        // its value.
        if (UserManager.getInstance().isLogin()) {
            boolean isSignIn = UserManager.getInstance().getUser().getTask().getSignIn();
            if (!isSignIn) {
                Intent intent = getIntent();
                if (intent != null) {
                    String signin = intent.getStringExtra("is_sigin");
                    if ("is_sigin".equals(signin)) {
                        requestDaySign();
                    }
                }
            }
        }

    }

    private void updateGoldText() {
        // Does nothing before initViews has run or while no user is logged in; it is called on
        // create and on every UserManager notification.
        if (goldText != null && UserManager.getInstance().isLogin()) {
            goldText.setText("金币: " + UserManager.getInstance().getUser().getTask().getGold());
        }
    }

    private void initViews() {
        exListView = (ExpandableListView) findViewById(com.app.wantoutiao.R.id.exListView);
        signHongbaoView = findViewById(com.app.wantoutiao.R.id.signHongbao);
        // Hidden until updateSignHongbaoVisibility decides otherwise.
        signHongbaoView.setVisibility(View.GONE);

        // Inflated without a parent and added as the list header, so the sign-in row and gold
        // label scroll with the list.
        View header = getLayoutInflater().inflate(com.app.wantoutiao.R.layout.view_task_head, null);
        marqueeView = (MarqueeView) header.findViewById(com.app.wantoutiao.R.id.marqueeView);
        signRewardButton = (TextView) header.findViewById(com.app.wantoutiao.R.id.signReward);
        goldText = (TextView) header.findViewById(com.app.wantoutiao.R.id.leftGold);
        questionButton = (TextView) header.findViewById(com.app.wantoutiao.R.id.rightQuestion);
        signContainer = (LinearLayout) header.findViewById(com.app.wantoutiao.R.id.sign_container);

        exListView.addHeaderView(header);
        questionButton.setOnClickListener(this);
        loadView = (LoadView2) findViewById(com.app.wantoutiao.R.id.loadview);
        // Retry on the load view sends only the task list request again.
        loadView.setRetryListener(new TaskReloadListener(this));
        signRewardButton.setOnClickListener(this);
    }

    final void loadTaskList() {
        boolean isLogin = UserManager.getInstance().isLogin();
        if (!isLogin) {
            // Without a user there is nothing to load, so the screen closes and then the toast is
            // shown.
            onBackPressed();
            ToastUtils.showText("未检测到账户信息,请重新登录");
            return;
        }
        RequestParams params = new RequestParams();
        String uid = UserManager.getInstance().getUser().getUid();
        params.put("uid", uid);
        HttpHelper.addCommonParams(params);
        NewTaskCallback callback = new NewTaskCallback(this);
        String url = "https://api.taskapp.example/taskcenter/newTaskList";
        Type type = new NewTaskTypeToken(this).getType();
        // Tagged with the inherited requestTag, while the sign and withdraw requests use an empty
        // tag.
        HttpHelper.request(url, type, requestTag, params, callback);
    }

    final void updateSignHongbaoVisibility() {
        if (signHongbaoView != null) {
            UserManager userManager = UserManager.getInstance();
            // The entry is visible only when the user has signed in, a bonus was offered
            // (showBonusDialog stored NO_SIGN_BONUS false) and this user's pending flag is still
            // true. For example, signed in, offered and not yet shared gives VISIBLE; once a share
            // click clears the flag, it gives GONE. The defaults are true for NO_SIGN_BONUS and
            // false for the pending flag.
            boolean signedIn = userManager.getUser().getTask().getSignIn();
            boolean noSignBonus = PrefsManager.getInstance().getBoolean(PrefKeys.NO_SIGN_BONUS, true);
            if (signedIn) {
                if (noSignBonus) {
                    signHongbaoView.setVisibility(View.GONE);
                } else {
                    boolean bonusPending = PrefsManager.getInstance().getBoolean(PrefKeys.SIGN_BONUS_PENDING + "_" + userManager.getUserId(), false);
                    if (bonusPending) {
                        signHongbaoView.setVisibility(View.VISIBLE);
                        signHongbaoView.setOnClickListener(this);
                    } else {
                        signHongbaoView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Before sign-in the per-user pending flag is set, so a bonus offered after
                // signing in shows the entry until a share button clears it.
                PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_BONUS_PENDING + "_" + userManager.getUserId(), true);
                // 没签到, 隐藏
                signHongbaoView.setVisibility(View.GONE);
            }

        }
    }

    final void bindSignList() {
        if (taskBean != null) {
            earnUrl = taskBean.getEarnUrl();
            String gold = taskBean.getGold();
            if (goldText != null) {
                goldText.setText("金币: " + gold);
            }
            List<SignBean> signList = taskBean.getSignList();
            // Days are drawn only when the data has exactly seven entries and the container has
            // exactly seven day views, matched by index; otherwise the row is left as it was.
            if (signList != null && signList.size() == 7) {
                if (signContainer != null && signContainer.getChildCount() == 7) {
                    if (signRewardButton != null) {
                        // 初始化
                        signRewardButton.setText(getString(R.string.signed_text));
                        // The button starts as signed and disabled. It is enabled only if some day
                        // reports status 1, and if several do, the last such day's index ends up
                        // in its tag.
                        signRewardButton.setEnabled(false);
                        signRewardButton.setSelected(false);
                        signContainer.setVisibility(View.VISIBLE);
                        for (int i = 0; i < signList.size(); i++) {
                            if (signList.get(i) != null) {
                                SignBean signBean = signList.get(i);
                                String status = signBean.getRewardStatus();
                                // 每日签到按钮状态处理
                                TextView textView = (TextView) signContainer.getChildAt(i);
                                // Index 1 of getCompoundDrawables is the top drawable. Its level
                                // is the numeric status, so "2" selects level 2, and an unparsable
                                // status falls back to level 0.
                                Drawable dayIcon = textView.getCompoundDrawables()[1];
                                int level = NumberUtil.parseInt(status, 0);
                                dayIcon.setLevel(level);
                                if ("1".equals(status)) {
                                    // 显示签到按钮状态
                                    signRewardButton.setSelected(true);
                                    signRewardButton.setText(getString(R.string.sign_text));
                                    signRewardButton.setEnabled(true);
                                    signRewardButton.setTag(i);
                                    textView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_6));
                                } else if ("0".equals(status)) {
                                    textView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_6));
                                } else if ("2".equals(status)) {
                                    // Status 2 gets common_font_color_13; every other status,
                                    // unknown ones included, uses common_font_color_6.
                                    textView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_13));
                                } else {
                                    textView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_6));
                                }
                                CharSequence dayText = signBean.getCondition() + "\n" + signBean.getRewardGold();
                                textView.setText(dayText);
                            } else {
                                // A null day hides the whole row, but the loop still styles the
                                // remaining days.
                                signContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.app.wantoutiao.R.id.rightQuestion:
                // The help link opens only after bindSignList has stored a non-empty earnUrl.
                if (!TextUtils.isEmpty(earnUrl)) {
                    openWebPage("如何赚钱", earnUrl);
                }
                break;
            case com.app.wantoutiao.R.id.signReward:
                boolean isLogin = UserManager.getInstance().isLogin();
                if (!isLogin) {
                    ToastUtils.showText(getString(R.string.user_expired));
                    return;
                }
                boolean hasSign = UserManager.getInstance().getUser().getTask().getSignIn();
                if (!hasSign) {
                    requestDaySign();
                } else {
                    // Already signed in: no request is sent, the label is reset and the cached
                    // task's sign-in value is set to "1/1".
                    signRewardButton.setText(getString(R.string.signed_text));
                    UserManager.getInstance().getUser().getTask().setSignIn("1/1");
                }
                break;
            case com.app.wantoutiao.R.id.signHongbao:
                // Opens the bonus from the floating entry; passing null means there is no dialog
                // text view for error messages.
                openBonus(v, null);
                break;
            case com.app.wantoutiao.R.id.qq:
            case com.app.wantoutiao.R.id.wx:
            case com.app.wantoutiao.R.id.circle:
                // showShareDialog sets these tags; a button whose channel was missing from the
                // share list has no tag, and clicking it does nothing.
                if (v.getTag() != null) {
                    if (v.getTag() instanceof ShareImgData) {
                        ShareImgData shareImgData = (ShareImgData) v.getTag();
                        String type = shareImgData.getType();
                        String shareChannel = "";
                        // Channel label for the share event: types 2 and 5 are 微信 and 3 is QQ. Any
                        // other type, including 1 and 4, which showShareDialog puts on the circle
                        // button, is labelled 朋友圈.
                        if ("2".equals(type) || "5".equals(type)) {
                            shareChannel = "微信";
                        } else if ("3".equals(type)) {
                            shareChannel = "QQ";
                        } else {
                            shareChannel = "朋友圈";
                        }
                        ShareManager.getInstance().share(shareImgData, "签到红包分享-" + shareChannel);
                        UserManager userManager = UserManager.getInstance();
                        // Clearing this user's pending flag after the share call makes
                        // updateSignHongbaoVisibility hide the entry from then on.
                        PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_BONUS_PENDING + "_" + userManager.getUserId(), false);

                    }

                }
                break;
            case com.app.wantoutiao.R.id.tv_button:
                // Task buttons carry their action in tag_first and, for is_link, the task data in
                // tag_secong.
                String tag = (String) v.getTag(R.id.tag_first);
                if ("is_yaoqing".equals(tag)) { //输入邀请码
                    openWebPage("输入邀请码", "https://m.taskapp.example/apps/my/invite");
                } else if ("is_shoutu".equals(tag)) { //收徒
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", "https://m.taskapp.example/apps/apprentice/shareMaster");
                    intent.putExtra("title", "收徒");
                    startActivity(intent);
                } else if ("is_read".equals(tag)) { //去阅读
                    Intent intent = new Intent(this, MainActivity.class);
                    // is_read hands RESULT_OK with a MainActivity intent back to the caller and
                    // closes this screen; it does not start MainActivity itself.
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else if ("is_link".equals(tag)) {  //点击网页执行某些动作
                    ChildTaskBean child = (ChildTaskBean) v.getTag(R.id.tag_secong);
                    // A link task without task data shows the expired-link toast; one with data
                    // but an empty jump URL does nothing.
                    if (child != null) {
                        if (!TextUtils.isEmpty(child.getJumpUrl())) {
                            Intent intent = new Intent(this, WebActivity.class);
                            intent.putExtra("url", child.getJumpUrl());
                            intent.putExtra("title", "");
                            intent.putExtra("rewardtime", child.getRewardTime());
                            intent.putExtra("childtype", child.getChildType());
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showText("链接失效");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestDaySign() {
        boolean isLogin = UserManager.getInstance().isLogin();
        if (!isLogin) {
            ToastUtils.postToast(getString(R.string.user_expired));
            return;
        }
        RequestParams params = new RequestParams();
        String uid = UserManager.getInstance().getUser().getUid();
        params.put("uid", uid);
        HttpHelper.addCommonParams(params);
        DaySignCallback callback = new DaySignCallback(this);
        String url = "https://api.taskapp.example/taskcenter/daySign";
        Type type = new DaySignTypeToken(this).getType();
        // Sent with an empty tag; DaySignCallback receives the response.
        HttpHelper.request(url, type, "", params, callback);
    }

    private void openWebPage(String title, String detailUrl) {
        // An empty URL opens nothing.
        if (!TextUtils.isEmpty(detailUrl)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", detailUrl);
            intent.putExtra("title", title);
            startActivity(intent);
        }

    }

    final void showBonusDialog(BonusInfo bonusInfo) {
        if (bonusInfo != null) {
            // NO_SIGN_BONUS records whether a bonus was offered, which updateSignHongbaoVisibility
            // reads; with no bonus the dialog is not built at all.
            PrefsManager.getInstance().putBoolean(PrefKeys.NO_SIGN_BONUS, false);
        } else {
            PrefsManager.getInstance().putBoolean(PrefKeys.NO_SIGN_BONUS, true);
            return;
        }
        signDialogView = getLayoutInflater().inflate(com.app.wantoutiao.R.layout.dialog_sign_hongbao, null);
        View closeButton = signDialogView.findViewById(com.app.wantoutiao.R.id.cancle);
        TextView hongbaoText = (TextView) signDialogView.findViewById(com.app.wantoutiao.R.id.bonusNotice);
        View btnReward = signDialogView.findViewById(com.app.wantoutiao.R.id.btn);
        TextView errorMessage = (TextView) signDialogView.findViewById(com.app.wantoutiao.R.id.error_promot);

        hongbaoText.setText(bonusInfo.getBonusNotice());

        btnReward.setOnClickListener(new BonusClickListener(this, btnReward, errorMessage));

        closeButton.setOnClickListener(new CancelBonusClickListener(this));

        FrameLayout adContainer = (FrameLayout) signDialogView.findViewById(com.app.wantoutiao.R.id.adContainer);
        List<NativeAd> adList = bonusInfo.getAdList();
        // The ads come from the bonus response; with none, adContainer keeps its layout
        // visibility.
        showAdView(adList, adContainer);

        // 弹窗处理
        signDialog = new ThemedDialog(this, com.app.wantoutiao.R.style.CustomDialogStyle);
        signDialog.setCanceledOnTouchOutside(false);
        // Releasing the back key refreshes the floating entry through keyListener.
        signDialog.setOnKeyListener(keyListener);
        signDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        // show is skipped while the activity is finishing, and any exception from it is only
        // printed, so the window setup below still runs on a dialog that may not be showing.
        try {
            if (!this.isFinishing()) {
                signDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gravity, animation and a 310 dp width are applied after show, and the content view is
        // set last.
        if (signDialog.getWindow() != null) {
            signDialog.getWindow().getAttributes()
                    .gravity = Gravity.CENTER;
            signDialog.getWindow().setWindowAnimations(com.app.wantoutiao.R.style.dialogWindowAnim2);
            WindowManager.LayoutParams layoutParams = signDialog
                    .getWindow().getAttributes();

            layoutParams.width = ScreenUtils
                    .dip2px(this, 310f);
            signDialog.getWindow().setAttributes(layoutParams);
            signDialog.setCancelable(true);
        }
        signDialog.setContentView(signDialogView);
    }

    /**
     * 拆开红包流程处理
     */
    void openBonus(View v, TextView errorMessage) {
        // Scales x from 0 to 1 with y fixed at 1, pivoted at the center, 300 ms per pass and
        // reversing without end, so the view seems to turn around its vertical axis until
        // something stops it; OpenBonusCallback receives it along with the clicked view.
        ScaleAnimation firstAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        firstAnimation.setDuration(300);
        firstAnimation.setRepeatCount(Animation.INFINITE);
        firstAnimation.setRepeatMode(Animation.REVERSE);
        firstAnimation.setFillAfter(false);
        RequestParams params = new RequestParams();
        String uid = UserManager.getInstance().getUser().getUid();
        params.put("uid", uid);
        HttpHelper.addCommonParams(params);
        OpenBonusCallback callback = new OpenBonusCallback(this, v, firstAnimation, errorMessage);
        String url = "https://api.taskapp.example/taskcenter/openBonus";
        Type type = new OpenBonusTypeToken(this).getType();
        // Sent through the inherited addPostRequest, unlike the other requests here, which go
        // straight to HttpHelper.request.
        addPostRequest(url, type, params, callback);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each UserManager notification refreshes only the gold label.
        updateGoldText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    final void showShareDialog() {
        // Builds nothing while no bonus data is held or the activity is finishing.
        if (openBouns == null || this.isFinishing()) {
            return;
        }
        signDialogView = getLayoutInflater().inflate(com.app.wantoutiao.R.layout.dialog_sign_hongbao2share, null);
        View closeButton = signDialogView.findViewById(com.app.wantoutiao.R.id.cancle);
        // Closing refreshes the floating entry before dismissing. signDialogView is reused for
        // this layout, replacing the bonus dialog's view reference.
        closeButton.setOnClickListener(new ShareDialogDismissListener(this));

        TextView moneyView = (TextView) signDialogView.findViewById(com.app.wantoutiao.R.id.money);
        String money = openBouns.getRewardMoney();
        // An empty reward money leaves the layout's own text.
        if (!TextUtils.isEmpty(money)) {
            moneyView.setText(money);
        }
        TextView descriptionView = (TextView) signDialogView.findViewById(com.app.wantoutiao.R.id.hongbaoDesc);
        String desc = openBouns.getDesc();
        // Each <::> marker in the description is replaced in turn by the text of the next replace
        // entry and colored.
        String replaceStr = "<::>";
        List<ReplaceBean> replaceList = openBouns.getReplaceList();
        highlightReplaceText(descriptionView, desc, replaceList, replaceStr);
        View circle = signDialogView.findViewById(com.app.wantoutiao.R.id.circle);
        View wx = signDialogView.findViewById(com.app.wantoutiao.R.id.wx);
        View qq = signDialogView.findViewById(com.app.wantoutiao.R.id.qq);
        List<ShareImgData> shareList = openBouns.getShareList();

        if (shareList != null && shareList.size() > 0) {
            for (ShareImgData shareImgData : shareList) {
                if (shareImgData != null) {
                    String type = shareImgData.getType();
                    // Entries are routed by type: 2 and 5 to wx, 4 and 1 to circle, 3 to qq. Other
                    // types are dropped, and a later entry for the same button replaces the
                    // earlier tag.
                    if ("2".equals(type) || "5".equals(type)) {
                        wx.setTag(shareImgData);
                    } else if ("4".equals(type) || "1".equals(type)) {
                        circle.setTag(shareImgData);
                    } else if ("3".equals(type)) {
                        qq.setTag(shareImgData);
                    }
                }
            }
        }
        // All three buttons get the listener even without a tag; onClick ignores untagged ones.
        qq.setOnClickListener(this);
        wx.setOnClickListener(this);
        circle.setOnClickListener(this);
        //加载广告
        FrameLayout adContainer = (FrameLayout) signDialogView.findViewById(com.app.wantoutiao.R.id.adContainerShare);
        List<NativeAd> adList = openBouns.getAdList();
        showAdView(adList, adContainer);
        // The floating entry is hidden while this dialog is up; the close button and the back key
        // re-evaluate its visibility.
        if (signHongbaoView != null) {
            signHongbaoView.setVisibility(View.GONE);
        }
        // 弹窗处理
        shareDialog = new ThemedDialog(this, com.app.wantoutiao.R.style.CustomDialogStyle);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        shareDialog.setOnKeyListener(keyListener);
        // Apart from the isFinishing check at the top, show is not guarded here, unlike in
        // showBonusDialog.
        shareDialog.show();
        if (shareDialog.getWindow() != null) {
            shareDialog.getWindow().getAttributes()
                    .gravity = Gravity.CENTER;
            shareDialog.getWindow().setWindowAnimations(com.app.wantoutiao.R.style.dialogWindowAnim2);
            WindowManager.LayoutParams layoutParams = shareDialog
                    .getWindow().getAttributes();

            layoutParams.width = ScreenUtils
                    .dip2px(this, 310f);
            shareDialog.getWindow().setAttributes(layoutParams);
            shareDialog.setCancelable(true);
        }
        shareDialog.setContentView(signDialogView);
    }

    private void highlightReplaceText(TextView descriptionView, String desc, List<ReplaceBean> replaceList, String replaceStr) {
        List<Integer> positions = new ArrayList<>();
        // Example: desc "得<::>元再得<::>" with texts "0.5" and "1". The first pass records index 1
        // and gives "得0.5元再得<::>"; the second records index 7 and gives "得0.5元再得1". The spans then
        // cover [1,4) and [7,8) in the two entries' colors.
        for (int i = 0; i < replaceList.size(); i++) {
            // A position is recorded only while a marker remains, so entries beyond the number of
            // markers are not used.
            if (replaceList.get(i) != null && desc.indexOf(replaceStr) != -1) {
                positions.add(desc.indexOf(replaceStr));
                desc = desc.replaceFirst(replaceStr, replaceList.get(i).getText());
            }
        }
        SpannableString spannableString = new SpannableString(desc);

        for (int i = 0; i < positions.size(); i++) {
            // Color.parseColor reads the entry's color string, such as "#FF0000", and the span is
            // as long as that entry's text.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(replaceList.get(i).getColor()));
            spannableString.setSpan(colorSpan, positions.get(i), positions.get(i) + replaceList.get(i).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is set so any clickable span in the text responds, with the press
        // highlight made transparent.
        descriptionView.setHighlightColor(Color.TRANSPARENT);
        descriptionView.setText(spannableString);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showAdView(List<NativeAd> adList, FrameLayout adContainer) {
        // A null or empty list adds nothing and leaves the container as the layout defines it.
        if (adList != null && !adList.isEmpty()) {
            AdSelector adSelector = new AdSelector();
            NativeAd nativeAd = new NativeAd();
            for (NativeAd oneAd : adList) {
                if (oneAd != null) {
                    // Each non-null ad becomes an AdIdBean collected in one NativeAd, and
                    // AdSelector then picks one of them.
                    AdIdBean bean = new AdIdBean(oneAd.getAdType(), oneAd.getAdId(), oneAd.getSerialId(), oneAd.getRates(), oneAd.getStyle());
                    nativeAd.addAdBean(bean);
                }
            }
            List<AdIdBean> beanList = nativeAd.getAdIdBeanList();
            AdIdBean selectedBean = adSelector.select(beanList);
            if (selectedBean != null) {
                // Only the chosen bean's id, type and serial id are copied onto the combined
                // NativeAd; nothing is shown if no bean is chosen or no view comes back.
                nativeAd.setAdId(selectedBean.getAdId());
                nativeAd.setAdType(selectedBean.getAdType());
                nativeAd.setSerialId(selectedBean.getSerialId());
                View adView = AdManager.createActivityAdView(this, nativeAd, null);
                if (adView != null) {
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    final void loadWithdrawMsg() {
        boolean isLogin = UserManager.getInstance().isLogin();
        if (!isLogin) {
            ToastUtils.postToast(getString(R.string.user_expired));
            return;
        }
        // Counted before sending, so the first request makes it 1 and WithdrawMsgCallback's limit
        // of 3 allows three attempts in a row; a logged-out user returns above without counting.
        retryCount ++;
        RequestParams params = new RequestParams();
        String uid = UserManager.getInstance().getUser().getUid();
        params.put("uid", uid);
        // page goes as a string, e.g. "1" for the first request.
        params.put("page", "" + withdrawPage);
        HttpHelper.addCommonParams(params);
        WithdrawMsgCallback callback = new WithdrawMsgCallback(this);
        String url = "https://api.taskapp.example/taskcenter/randWithdrawMsg";
        Type type = new WithdrawMsgTypeToken(this).getType();
        HttpHelper.request(url, type, "", params, callback);
    }
}
