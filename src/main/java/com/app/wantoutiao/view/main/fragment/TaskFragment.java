/*
 * Runs a task-center screen for the logged-in user: a header with the gold balance, a seven-day
 * sign-in strip and a withdraw-message ticker, shown above an expandable task list. Each server
 * call sends the user's uid plus HttpHelper's common parameters, and its result goes to a separate
 * callback class that is given this fragment. The package-private fields and final update methods
 * (updateSignDays, updateSignHongbao, showHongbaoDialog, updateSignHongbaoDialog) are what those
 * helpers can reach. The sign-in red packet runs in stages: a bonus dialog, an open-bonus request,
 * then a share dialog. Two preference flags decide whether the red-packet button is shown. The
 * gold label also refreshes whenever UserManager notifies its observers.
 */
package com.app.wantoutiao.view.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.wantoutiao.base.BaseFragment;
import com.app.wantoutiao.bean.ad.AdIdBean;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.infor.BonusInfo;
import com.app.wantoutiao.bean.infor.ChildTaskBean;
import com.app.wantoutiao.bean.infor.NewTaskBean;
import com.app.wantoutiao.bean.infor.OpenBouns;
import com.app.wantoutiao.bean.infor.ReplaceBean;
import com.app.wantoutiao.bean.infor.SignBean;
import com.app.wantoutiao.bean.share.ShareImgData;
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
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * One click handler serves the header buttons, the red-packet button, the task-row buttons and the
 * share dialog's buttons, telling them apart by view id. As an Observer of UserManager it
 * refreshes the gold label.
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener, Observer {
    /**
     * Taken from taskBean in updateSignDays; until then the "how to earn" link does nothing.
     */
    private String earnUrl;
    TextView signRewardButton;
    View signHongbaoButton;
    MarqueeView marqueeView;
    Animation.AnimationListener animationListener = new WithdrawTickerListener(this);

    LinearLayout signContainer;
    ExpandableListView taskList;
    /**
     * Null until a task-list response is stored, and updateSignDays returns without changes while
     * it is null.
     */
    NewTaskBean taskBean;
    Dialog shareDialog;
    /**
     * Counts withdraw-message requests actually sent; it is not raised when the login check fails.
     */
    int requestCount = 0;
    Dialog hongbaoDialog;
    /**
     * Read only by updateSignHongbaoDialog, which does nothing while this is null, so it has to be
     * set before that method is called.
     */
    OpenBouns openBonus;
    boolean hidden;
    /**
     * Sent as the "page" parameter of the withdraw-message request; it starts at 1.
     */
    int page = 1;
    Activity activity;
    /**
     * Shared by both red-packet dialogs, so it refers to whichever dialog was built last.
     */
    View dialogView;
    LoadView2 loadView;
    private TextView goldText;
    private TextView rightQuestionView;
    /**
     * One key listener instance is set on both the bonus dialog and the share dialog.
     */
    DialogInterface.OnKeyListener keyListener = new TaskDialogKeyListener(this);
    /**
     * Cached so that later onCreateView calls return the same hierarchy without inflating again or
     * repeating the initial requests.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with deleteObserver in onDestroy, so update() only runs while the
        // fragment exists.
        UserManager.getInstance().addObserver(this);
        // The ticker is also requested on the first onCreateView, so a fresh fragment sends this
        // request twice and requestCount reaches 2.
        loadWithdrawMsg();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that UserManager stops calling update() on a
        // destroyed fragment.
        UserManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        // The host context must be an Activity, or this cast throws. It is kept for building
        // dialogs and ad views.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds views, wires listeners and starts loading; later calls return
        // the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_task, null);
            taskList = (ExpandableListView) rootView.findViewById(R.id.exListView);
            signHongbaoButton = rootView.findViewById(R.id.signHongbao);
            // Stays hidden until updateSignHongbao decides from the sign-in state and the
            // preference flags.
            signHongbaoButton.setVisibility(View.GONE);
            // The header is inflated on its own and added to the list as a header view, so it
            // scrolls with the tasks.
            View view = inflater.inflate(R.layout.view_task_head, null);
            marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
            signRewardButton = (TextView) view.findViewById(R.id.signReward);
            goldText = (TextView) view.findViewById(R.id.leftGold);
            rightQuestionView = (TextView) view.findViewById(R.id.rightQuestion);
            signContainer = (LinearLayout) view.findViewById(R.id.sign_container);
            taskList.addHeaderView(view);
            rightQuestionView.setOnClickListener(this);
            loadView = (LoadView2) rootView.findViewById(R.id.loadview);
            loadView.setRetryListener(new RetryClickListener(this));
            signRewardButton.setOnClickListener(this);
            // Shows the cached user gold at once; updateSignDays later overwrites it with the gold
            // from the task response.
            updateGold();
            loadTaskList();
            loadWithdrawMsg();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
    }

    public void loadTaskList() {
        // Without a login it only shows a toast, so the retry button does nothing until the user
        // logs in again.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.showText("未检测到账户信息,请重新登录");
        } else {
            String postUrl = "https://api.newsapp.example/taskcenter/newTaskList";
            RequestParams params = new RequestParams();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            HttpHelper.addCommonParams(params);

            // Tagged "TaskFragment"; the response is parsed into the type given by NewTaskType and
            // handed to NewTaskCallback.
            HttpHelper.request(postUrl, new NewTaskType(this).getType()
                    , "TaskFragment", params, new NewTaskCallback(this));
        }

    }

    /**
     * Decides whether the red-packet button is shown. If the user is not signed in, the per-user
     * reward flag is set to true and the button is hidden. If signed in with SIGN_HONGBAO_FLAG
     * true (also the default when unset), it is hidden. If signed in with that flag false, the
     * button shows only when the per-user reward flag is true. For example, after a bonus dialog
     * with data the first flag is false, and until a share click clears the reward flag the button
     * shows.
     */
    final void updateSignHongbao() {
        // Null before onCreateView has run, in which case no preference is touched.
        if (signHongbaoButton != null) {
            // Assumes a logged-in user whose task data is present.
            boolean signIn = UserManager.getInstance().getUser().getTask().getSignIn();
            boolean flag = PrefsManager.getInstance().getBoolean(PrefKeys.SIGN_HONGBAO_FLAG, true);
            if (signIn) {
                if (flag) {
                    signHongbaoButton.setVisibility(View.GONE);
                } else {
                    // The reward flag key adds the user id, so each account on the device keeps
                    // its own flag.
                    if (PrefsManager.getInstance().getBoolean(PrefKeys.SIGN_REWARD_FLAG + "_" + UserManager.getInstance().getUserId(), false)) {
                        signHongbaoButton.setVisibility(View.VISIBLE);
                        signHongbaoButton.setOnClickListener(this);
                    } else {
                        signHongbaoButton.setVisibility(View.GONE);
                    }
                }
            } else {
                PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_REWARD_FLAG + "_" + UserManager.getInstance().getUserId(), true);
                signHongbaoButton.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Copies the earn URL and gold from taskBean, then fills the seven sign-in cells from the sign
     * list.
     */
    final void updateSignDays() {
        if (taskBean != null) {
            earnUrl = taskBean.getEarnUrl();
            String gold = taskBean.getGold();
            if (goldText != null) {
                goldText.setText("金币: " + gold);
            }
            List<SignBean> signDays = taskBean.getSignList();
            // Needs exactly seven entries and seven child cells; any other count leaves the strip
            // as it was.
            if (signDays != null && signDays.size() == 7) {
                if (signContainer != null && signContainer.getChildCount() == 7) {
                    if (signRewardButton != null) {
                        // The button is reset to disabled first, and only a day whose status is
                        // "1" enables it again. If several days have status "1", the last one sets
                        // its text and tag.
                        signRewardButton.setEnabled(false);
                        signRewardButton.setSelected(false);
                        signContainer.setVisibility(View.VISIBLE);
                        for (int i = 0; i < signDays.size(); i++) {
                            if (signDays.get(i) != null) {
                                SignBean signDay = signDays.get(i);
                                String rewardStatus = signDay.getRewardStatus();
                                TextView tv = ((TextView) signContainer.getChildAt(i));
                                // The status number becomes the level of each cell's top compound
                                // drawable: "0", "1" and "2" give levels 0 to 2, and non-numeric
                                // text gives 0. Every cell must have a top drawable.
                                tv.getCompoundDrawables()[1].setLevel(NumberUtil.parseInt(rewardStatus, 0));
                                if ("1".equals(rewardStatus)) {
                                    signRewardButton.setSelected(true);
                                    signRewardButton.setText(signDay.getRewardGold());
                                    signRewardButton.setEnabled(true);
                                    // The tag holds the day index. For statuses 2,2,1,0,0,0,0 it
                                    // is 2, and the button shows day 2's reward gold.
                                    signRewardButton.setTag(i);
                                    tv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_6));
                                } else if ("0".equals(rewardStatus)) {
                                    tv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_6));
                                } else if ("2".equals(rewardStatus)) {
                                    tv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_13));
                                } else {
                                    tv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_6));
                                }
                                StringBuilder builder = new StringBuilder();
                                // Each cell shows two lines: the day's condition, then its reward
                                // gold.
                                tv.setText(builder.append(signDay.getCondition()).append("\n").append(signDay.getRewardGold()).toString());
                            } else {
                                // A null entry hides the whole strip, but the loop still fills the
                                // other cells.
                                signContainer.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            }
        }
    }


    private void updateGold() {
        // Uses the cached user's gold; called on first view creation and on each UserManager
        // notification.
        if (goldText != null && UserManager.getInstance().isLogin()) {
            goldText.setText("金币: " + UserManager.getInstance().getUser().getTask().getGold());
        }
    }

    final void loadWithdrawMsg() {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.postToast(getString(R.string.user_expired));
        } else {
            requestCount++;
            final String postUrl = "https://api.newsapp.example/taskcenter/randWithdrawMsg";
            RequestParams params = new RequestParams();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            // Written as a string because the parameters are string pairs; the value is whatever
            // page holds at call time.
            params.put("page", "" + page);
            HttpHelper.addCommonParams(params);
            HttpHelper.request(postUrl, new WithdrawMsgType(this).getType()
                    , "", params, new WithdrawMsgCallback(this));
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.wx:
            case R.id.circle:
            case R.id.qq:
                // The share buttons get their tags in updateSignHongbaoDialog. A button with no
                // matching share entry has a null tag, so clicking it does nothing.
                if (view.getTag() != null) {
                    if (view.getTag() instanceof ShareImgData) {
                        ShareImgData imgData = (ShareImgData) view.getTag();
                        // Channel label for share: type 2 or 5 gives 微信, 3 gives QQ, anything
                        // else gives 朋友圈.
                        String channel = "朋友圈";
                        String type = imgData.getType();
                        if ("2".equals(type) || "5".equals(type)) {
                            channel = "微信";
                        } else if ("3".equals(type)) {
                            channel = "QQ";
                        }
                        ShareManager.getInstance().share(imgData, "签到红包分享-" + channel);
                        // After sharing, the per-user reward flag is cleared, so the next
                        // updateSignHongbao hides the red-packet button.
                        PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_REWARD_FLAG + "_" + UserManager.getInstance().getUserId(), false);
                    }
                }
                break;
            case R.id.signHongbao:
                // From the header button it animates the button itself, with no error view to
                // report into.
                requestOpenBonus(view, null);
                break;
            case R.id.tv_button: {
                // The row's action kind comes from the tag_first tag; for "is_link" the target
                // comes from the tag_secong tag.
                String type = (String) view.getTag(R.id.tag_first);
                if ("is_yaoqing".equals(type)) {
                    openWebPage("输入邀请码", "https://web.newsapp.example/apps/my/invite");
                } else if ("is_shoutu".equals(type)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "https://web.newsapp.example/apps/apprentice/shareMaster");
                    intent.putExtra("title", "收徒");
                    startActivity(intent);


                } else if ("is_read".equals(type)) {
                } else if ("is_link".equals(type)) {
                    ChildTaskBean childTaskBean = (ChildTaskBean) view.getTag(R.id.tag_secong);
                    if (childTaskBean != null) {
                        openWebPage(childTaskBean.getChildTitle(), childTaskBean.getJumpUrl());
                    } else {
                        ToastUtils.showText("链接失效");
                    }
                }
            }
            break;
            case R.id.signReward:
                if (!UserManager.getInstance().isLogin()) {
                    ToastUtils.showText(getString(R.string.user_expired));
                } else {
                    // If the user has not signed in yet, it sends the sign request. Otherwise it
                    // only disables the button and marks sign-in locally, with no network call.
                    if (!UserManager.getInstance().getUser().getTask().getSignIn()) {
                        requestDaySign();
                    } else {
                        signRewardButton.setSelected(false);
                        signRewardButton.setEnabled(false);
                        UserManager.getInstance().getUser().getTask().setSignIn("1/1");
                    }
                }
                break;
            case R.id.rightQuestion:
                // Empty until updateSignDays has stored an earn URL from the task response.
                if (!TextUtils.isEmpty(earnUrl)) {
                    openWebPage("如何赚钱", earnUrl);
                }
                break;
        }
    }

    private void openWebPage(String title, String url) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    private void requestDaySign() {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.postToast(getString(R.string.user_expired));
        } else {
            RequestParams params = new RequestParams();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            HttpHelper.addCommonParams(params);
            // The response is parsed into DaySignType's type and handled by DaySignCallback.
            HttpHelper.request("https://api.newsapp.example/taskcenter/daySign", new DaySignType(this).getType()
                    , "", params, new DaySignCallback(this));
        }
    }

    final void showHongbaoDialog(BonusInfo bean) {
        if (bean != null) {
            // A bean with data sets SIGN_HONGBAO_FLAG to false, which lets updateSignHongbao show
            // the red-packet button. A null bean sets the flag back to true instead.
            PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_HONGBAO_FLAG, false);
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_sign_hongbao, null);
            View cancle = dialogView.findViewById(R.id.cancle);
            TextView bonusNoticeView = (TextView) dialogView.findViewById(R.id.bonusNotice);
            View btn = dialogView.findViewById(R.id.btn);
            TextView errorPromot = (TextView) dialogView.findViewById(R.id.error_promot);
            bonusNoticeView.setText(bean.getBonusNotice());
            // The confirm listener is given the button and the error label from this dialog's
            // layout.
            btn.setOnClickListener(new BonusConfirmListener(this, btn, errorPromot));
            cancle.setOnClickListener(new TaskDialogClickListener(this));
            FrameLayout layout = (FrameLayout) dialogView.findViewById(R.id.adContainer);
            List<NativeAd> adList = bean.getAdList();
            showNativeAd(adList, layout);
            hongbaoDialog = new ThemedDialog(activity, R.style.CustomDialogStyle);
            hongbaoDialog.setCanceledOnTouchOutside(false);
            hongbaoDialog.setOnKeyListener(keyListener);
            // requestWindowFeature has to come before show and setContentView; Android rejects
            // feature requests once content has been added.
            hongbaoDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            hongbaoDialog.show();
            if (hongbaoDialog.getWindow() != null) {
                hongbaoDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                hongbaoDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);
                WindowManager.LayoutParams layoutParams = hongbaoDialog.getWindow().getAttributes();
                // Fixes the dialog at 310 dp wide, converted to pixels.
                layoutParams.width = ScreenUtils.dip2px(null, 310);
                hongbaoDialog.getWindow().setAttributes(layoutParams);
                hongbaoDialog.setCancelable(true);
            }
            hongbaoDialog.setContentView(dialogView);

        } else {
            PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_HONGBAO_FLAG, true);
        }

    }

    private void showNativeAd(List<NativeAd> adList, FrameLayout layout) {
        // A null or empty list, or no selection, leaves the container without an ad view.
        if (adList != null && !adList.isEmpty()) {
            if (adList != null && !adList.isEmpty()) {
                NativeAd na = new NativeAd();
                for (NativeAd bean : adList) {
                    if (bean != null) {
                        // Copies each non-null ad entry into one candidate list, which AdSelector
                        // chooses from.
                        AdIdBean idBean = new AdIdBean(bean.getAdType(), bean.getAdId(), bean.getSerialId(),
                                bean.getRates(), bean.getStyle());
                        na.addAdBean(idBean);
                    }
                }
                AdSelector adSelector = new AdSelector();
                AdIdBean adIdBean = adSelector.select(na.getAdIdBeanList());
                if (adIdBean != null) {
                    na.setAdId(adIdBean.getAdId());
                    na.setAdType(adIdBean.getAdType());
                    na.setSerialId(adIdBean.getSerialId());
                    View adView = AdManager.createActivityAdView(activity, na
                            , null);
                    // The container becomes visible only when an ad view was actually created.
                    if (adView != null) {
                        layout.addView(adView);
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    void requestOpenBonus(final View animView, final TextView errorView) {
        // Scales X from 0 to full width around the centre with Y unchanged, so the view looks like
        // it is flipping. The animation is not started here; it goes to OpenBounsCallback along
        // with the view and the error label.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(false);
        final RequestParams params = new RequestParams();
        // Unlike the other requests there is no login check, so the caller must make sure a user
        // is logged in.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        HttpHelper.addCommonParams(params);
        HttpHelper.request("https://api.newsapp.example/taskcenter/openBonus", new OpenBounsTypeToken(this).getType(), "TaskFragment", params, new OpenBounsCallback(this, animView, animation, errorView));
    }

    final void updateSignHongbaoDialog() {
        // Builds the share dialog only when bonus data exists and the activity is not finishing.
        if (openBonus != null) {
            if (activity != null && !activity.isFinishing()) {
                dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_sign_hongbao2share, null);
                View cancle = dialogView.findViewById(R.id.cancle);
                cancle.setOnClickListener(new ShareDialogCancelListener(this));
                TextView moneyView = (TextView) dialogView.findViewById(R.id.money);
                String money = openBonus.getRewardMoney();
                if (!TextUtils.isEmpty(money)) {
                    moneyView.setText(money);
                }
                TextView descView = (TextView) dialogView.findViewById(R.id.hongbaoDesc);
                String desc = openBonus.getDesc();
                // Fills each "<::>" placeholder in the description with the replacement text and
                // colours it.
                setHighlightText(descView, desc, openBonus.getReplaceList(), "<::>");
                View circle = dialogView.findViewById(R.id.circle);
                View wx = dialogView.findViewById(R.id.wx);
                View qq = dialogView.findViewById(R.id.qq);
                List<ShareImgData> shareImgDatas = openBonus.getShareList();
                // Share types map to buttons: "2" or "5" to WeChat, "3" to QQ and "4" to Moments,
                // and other types are ignored. A later entry of the same type overwrites the
                // earlier tag.
                if (shareImgDatas != null && shareImgDatas.size() > 0) {
                    for (ShareImgData shareData : shareImgDatas) {
                        if (shareData != null) {
                            String type = shareData.getType();
                            if ("2".equals(type) || "5".equals(type)) {
                                wx.setTag(shareData);
                            } else if ("3".equals(type)) {
                                qq.setTag(shareData);
                            } else if ("4".equals(type)) {
                                circle.setTag(shareData);
                            }
                        }
                    }
                }
                // Listeners are set even on untagged buttons; onClick ignores those.
                qq.setOnClickListener(this);
                wx.setOnClickListener(this);
                circle.setOnClickListener(this);
                FrameLayout layout = (FrameLayout) dialogView.findViewById(R.id.adContainerShare);
                List<NativeAd> adList = openBonus.getAdList();
                showNativeAd(adList, layout);
                // Opening the bonus hides the red-packet button at once, without waiting for
                // updateSignHongbao.
                if (signHongbaoButton != null) {
                    signHongbaoButton.setVisibility(View.GONE);
                }
                shareDialog = new ThemedDialog(activity, R.style.CustomDialogStyle);
                // Same window setup as the bonus dialog: features are requested before show, and
                // content is set last.
                shareDialog.setCanceledOnTouchOutside(false);
                shareDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
                shareDialog.setOnKeyListener(keyListener);
                shareDialog.show();
                if (shareDialog.getWindow() != null) {
                    shareDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                    shareDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);

                    WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
                    layoutParams.width = ScreenUtils.dip2px(null, 310);
                    shareDialog.getWindow().setAttributes(layoutParams);
                    shareDialog.setCancelable(true);
                }
                shareDialog.setContentView(dialogView);
            }
        }
    }

    /**
     * 依次把 text 中的占位符替换为 replaceBeen 中的文字，并按其颜色着色
     */
    private void setHighlightText(TextView view, String text, List<ReplaceBean> replaceBeen, String replaceString) {
        // text and replaceBeen must be non-null. Each non-null replacement, in order, records
        // where the first remaining placeholder is and then swaps it for the replacement text.
        // Because each index is taken after the earlier swaps, the spans match the final text. For
        // example, "得<::>元，再<::>" with "5" and "分享" gives indexes 1 and 5, and the final text is
        // "得5元，再分享". Extra replacements are skipped, and extra placeholders stay as literal text.
        List<Integer> indexList = new ArrayList<>();
        List<ReplaceBean> usedList = new ArrayList<>();
        for (int i = 0; i < replaceBeen.size(); i++) {
            if (replaceBeen.get(i) != null) {
                if (text.indexOf(replaceString) != -1) {
                    indexList.add(text.indexOf(replaceString));
                    usedList.add(replaceBeen.get(i));
                    text = text.replaceFirst(replaceString, replaceBeen.get(i).getText());
                }
            }
        }
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < indexList.size(); i++) {
            // Each colour string must be one Color.parseColor accepts, such as "#RRGGBB";
            // otherwise it throws IllegalArgumentException.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(usedList.get(i).getColor()));
            spannableString.setSpan(colorSpan, indexList.get(i), indexList.get(i) + usedList.get(i).getText().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight colour stops a tint from showing on touch once
        // LinkMovementMethod handles the text.
        view.setHighlightColor(Color.TRANSPARENT);
        view.setText(spannableString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void update(Observable observable, Object o) {
        // Every notification refreshes the gold label, whatever object was passed.
        updateGold();
    }


}
