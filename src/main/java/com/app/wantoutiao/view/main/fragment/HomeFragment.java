/*
 * Home screen that shows a row of channel tabs above a ViewPager of news pages, plus a timed
 * treasure chest and a sign-in bonus icon. onCreateView inflates the layout once, and initViews
 * binds the views, asks for chest info and calls refreshData. refreshData loads the channels,
 * builds one tab per channel and builds one MainFragment page per channel. The pager has a blank
 * page at each end, so onPageSelected and onPageScrollStateChanged convert between pager positions
 * and tab indices and make paging wrap around. startChestTimer uses chestCountdown to switch the
 * chest between its countdown look and its openable look. A result from ChannelActivity leads to
 * reloadTabs, which rebuilds both the tabs and the pages.
 */
package com.app.wantoutiao.view.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.ScreenUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.MainPagerAdapter;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseFragment;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.bean.infor.ChestBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.share.ShareImgData;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.ColumnHorizontalScrollView;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.manager.ChannelManager;
import com.app.wantoutiao.manager.FragmentBinder;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.PopWindow;
import com.app.wantoutiao.videoplayer.VideoPlayer;
import com.app.wantoutiao.view.main.activity.ChannelActivity;
import com.app.wantoutiao.view.set.SearchActivity;
import com.app.wantoutiao.view.user.usertask.TaskActivity;
import com.baidu.mobstat.StatService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class HomeFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, MainFragment.Callback {
    /**
     * Remaining chest countdown read by startChestTimer: zero or below shows the openable chest,
     * above zero shows the countdown and starts the timer.
     */
    int chestCountdown;
    /**
     * Explanation dialog for the chest countdown; it is built the first time the countdown text or
     * image is tapped and reused after that.
     */
    AlertDialog treasureDialog;
    /**
     * Host activity, stored in onAttach before super runs; used for inflating layouts, showing
     * dialogs and starting activities.
     */
    Activity activity;
    ViewGroup rootView;
    /**
     * View stored by setAnimatedView; onStopAnimation clears its animation.
     */
    private View animatedView;
    /**
     * Maps tab index to channel name; rebuilt on every initTabs call and read by onPageSelected
     * for the statistics event.
     */
    private HashMap<Integer, String> channelTitles;
    /**
     * Coin badge inside the first tab and the anchor for the coin popup; it is replaced each time
     * initTabs rebuilds the tabs.
     */
    public View jinbiView;
    public TextView coinNumText;
    private ImageView taskImage, hongbaoImage;
    private ColumnHorizontalScrollView columnScrollView;
    LinearLayout tabContainer;
    private RelativeLayout columnLayout;
    public View moreColumns;
    public ImageView shadeLeft;
    public ImageView shadeRight;
    ViewPager viewPager;
    /**
     * Channel i is shown as tab i and as pager page i + 1, because page 0 is a blank placeholder.
     */
    private List<ChannelItem> channels = new ArrayList<ChannelItem>();
    /**
     * Tab index that is highlighted, not a pager index; initTabs re-marks this tab after a
     * rebuild.
     */
    private int selectedIndex = 0;
    private ImageView chestImage;// 宝箱图标
    TextView chestText;// 宝箱倒计时
    /**
     * Read in initTabs and used by selectTab to centre the chosen tab on screen.
     */
    private int screenWidth = 0;
    CustomImageView chestIcon;
    /**
     * Pager pages in order: a blank Fragment, one MainFragment per channel, then a blank Fragment,
     * so the size is the channel count plus two.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Dialog that shows the result of opening the chest, built by showChestDialog.
     */
    AlertDialog chestDialog;
    boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach so the activity is already set when later lifecycle calls
        // use it.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated tree is kept and reused, so later onCreateView calls return the same views
        // without running initViews again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_home_page, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        columnScrollView = (ColumnHorizontalScrollView) rootView
                .findViewById(R.id.mColumnHorizontalScrollView);
        tabContainer = (LinearLayout) rootView
                .findViewById(R.id.mRadioGroup_content);
        columnLayout = (RelativeLayout) rootView.findViewById(R.id.rl_column);
        viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        shadeLeft = (ImageView) rootView.findViewById(R.id.shade_left);
        shadeRight = (ImageView) rootView.findViewById(R.id.shade_right);
        moreColumns = rootView.findViewById(R.id.ll_more_columns);
        taskImage = (ImageView) rootView.findViewById(R.id.iv_main_task);
        chestText = (TextView) rootView.findViewById(R.id.chest_text);
        chestImage = (ImageView) rootView.findViewById(R.id.chest_img);
        moreColumns.setOnClickListener(this);
        taskImage.setOnClickListener(this);
        chestText.setOnClickListener(this);
        chestImage.setOnClickListener(this);
        chestIcon = (CustomImageView) rootView.findViewById(R.id.icon_left);
        chestIcon.setVisibility(View.VISIBLE);
        chestIcon.setOnClickListener(this);
        ImageLoader.getInstance().display(chestIcon, R.drawable.nav_baoxiang);
        hongbaoImage = (ImageView) rootView.findViewById(R.id.iv_hongbao);
        // Logged-out users always see the bonus icon; for logged-in users updateHongbao decides
        // whether it is visible.
        if (!UserManager.getInstance().isLogin()) {
            hongbaoImage.setVisibility(View.VISIBLE);
        }
        hongbaoImage.setOnClickListener(this);
        // An empty type requests chest info without prompting a login; when logged out,
        // requestChest simply returns.
        requestChest("");
        // Must run after the views are bound, because initTabs and initFragments write into
        // tabContainer and viewPager.
        refreshData();
    }

    /**
     * 初始化数据
     */
    public void refreshData() {
        // Channels must be loaded first, because both the tab row and the page list are built from
        // the channels list.
        loadChannels();
        initTabs();
        initFragments();
    }

    private void loadChannels() {
        channels = ChannelManager.getInstance().getChannels();
    }

    /**
     * 初始化栏目项
     */
    private void initTabs() {
        screenWidth = ScreenUtils.getScreenWidth();
        // Old tabs are removed so a rebuild does not append a second row; the scroll view is given
        // the channel count so it can compute each item's width.
        tabContainer.removeAllViews();
        int count = channels.size();
        columnScrollView.init(activity, screenWidth, count, tabContainer,
                shadeLeft, shadeRight, moreColumns, columnLayout);
        int itemWidth = columnScrollView.getItemWidth();// 每个item宽度
        LayoutInflater inflater = activity.getLayoutInflater();
        if (channelTitles == null) {
            channelTitles = new HashMap<Integer, String>();
        }
        channelTitles.clear();
        for (int i = 0; i < count; i++) {
            View firstView = null;
            TextView columnTextView;
            LinearLayout.LayoutParams layoutParams;
            String name = channels.get(i).getName();
            channelTitles.put(i, name);
            // Tab 0 inflates the recommendation layout, which holds the coin badge and uses
            // wrap-content width; every other tab gets the fixed itemWidth.
            if (i == 0) {// 第一个添加推荐布局
                firstView = inflater.inflate(R.layout.layout_scroll_text_tuijian, null);
                columnTextView = (TextView) firstView.findViewById(R.id.text_channel);
                jinbiView = firstView.findViewById(R.id.jinbi);
                coinNumText = (TextView) firstView.findViewById(R.id.tv_num);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A tap on the coin badge goes to the jinbi case in onClick, which opens the coin
                // popup.
                firstView.findViewById(R.id.jinbi).setOnClickListener(this);
            } else {
                columnTextView = (TextView) inflater.inflate(R.layout.layout_scroll_text, null);
                layoutParams = new LinearLayout.LayoutParams(itemWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            columnTextView.setTextAppearance(activity,
                    R.style.top_category_scroll_view_item_text);
            columnTextView.setPadding(5, 5, 5, 5);
            columnTextView.setText(name);
            if (selectedIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView
                    .setOnClickListener(new CategoryTabClickListener(this));
            // For tab 0 the whole recommendation layout is added, badge included, not only its
            // text view.
            if (i == 0 && null != firstView) {
                tabContainer.addView(firstView, i, layoutParams);
            } else {
                tabContainer.addView(columnTextView, i, layoutParams);
            }
        }
    }

    private void selectTab(int i) {
        // Clamps the index into range: with 5 tabs, 7 becomes 4 and -1 becomes 0; with no tabs the
        // index ends at 0.
        if (i >= tabContainer.getChildCount()) {
            i = tabContainer.getChildCount() - 1;
        }
        if (i < 0) {
            i = 0;
        }
        selectedIndex = i;
        // Centring is applied only with five or more channels. The scroll offset puts the tab's
        // midpoint at screen centre: left 600, width 120 and screen 1080 give 600 + 60 - 540 =
        // 120.
        if (channels.size() >= 5) {
            // 屏幕居中
            int j = 0;
            while (j < tabContainer.getChildCount()) {
                View checkView = tabContainer.getChildAt(i);
                int width = checkView.getMeasuredWidth();
                int left = checkView.getLeft();
                int scrollX = left + width / 2 - screenWidth / 2;
                columnScrollView.smoothScrollTo(scrollX, 0);
                j++;
            }
        }
        // 判断是否选中
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            View checkView = tabContainer.getChildAt(j);
            boolean ischeck;
            if (j == i) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * Each MainFragment receives its channel id, name and type; only the first also gets
     * focus_news, and each reports back to this fragment through setCallback.
     */
    private void initFragments() {
        fragments.clear();
        int count = channels.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("id", channels.get(i).getId());
            data.putString("name", channels.get(i).getName());
            data.putString("type", channels.get(i).getTypeid());
            if (i == 0) {
                data.putString("focus_news", "focus");
            }
            MainFragment newsFragment = new MainFragment();
            newsFragment.setArguments(data);
            newsFragment.setCallback(this);
            fragments.add(newsFragment);
        }
        // 首尾各加一个空页面，用于循环翻页
        Fragment fragmentFirst = new Fragment();
        fragments.add(0, fragmentFirst);
        Fragment fragmentLast = new Fragment();
        fragments.add(fragmentLast);

        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(),
                fragments);

        // Starts on page 1, the first real channel, because page 0 is the leading placeholder.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(1);
    }

    /**
     * Stores the view for onStopAnimation and refreshes the visible page. The instanceof check
     * skips the blank placeholder pages, which are plain Fragments.
     */
    public void setAnimatedView(View view) {
        if (null == fragments || null == viewPager) {
            return;
        }
        this.animatedView = view;
        if (fragments.get(viewPager.getCurrentItem()) instanceof MainFragment) {
            MainFragment fragment = (MainFragment) fragments.get(viewPager
                    .getCurrentItem());
            if (null != fragment) {
                fragment.refreshContent();
            }
        }
    }

    /**
     * onClick treats a null chestTimer as meaning no countdown is running.
     */
    Handler handler = new CountdownHandler(this);
    Timer chestTimer;

    @Override
    public void onDestroy() {
        // Cancels the timer so its ticks stop once the fragment is destroyed.
        if (null != chestTimer) {
            chestTimer.cancel();
            chestTimer = null;
        }
        super.onDestroy();
    }

    /**
     * A zero or negative countdown cancels any timer and shows the openable chest. A positive
     * countdown shows the countdown look and creates a timer only if none exists, so repeated
     * calls never stack timers; the timer's first tick comes after one second and then repeats
     * every second.
     */
    final void startChestTimer() {
        if (chestCountdown == 0) {
            if (null != chestTimer) {
                chestTimer.cancel();
                chestTimer = null;
            }
            showChestState(true);
        } else if (chestCountdown < 0) {
            if (null != chestTimer) {
                chestTimer.cancel();
                chestTimer = null;
            }
            showChestState(true);
        } else {
            showChestState(false);
            if (null == chestTimer) {
                chestTimer = new Timer();
                chestTimer.schedule(new ChestCountdownTask(this), 1000, 1000);
            }
        }
    }

    void showChestState(boolean isOpen) {
        // The openable branch also shows a new chest dialog through DialogManager, so every call
        // with true opens another dialog. Tapping the image goes to OpenChestClickListener, and
        // tapping the rest of the layout goes to ChestDialogClickListener.
        if (isOpen) {// 可以打开宝箱
            chestIcon.setVisibility(View.VISIBLE);
            chestText.setVisibility(View.GONE);
            chestImage.setVisibility(View.GONE);
            View dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_newhongbao_1, null);
            ImageView dialogImage = (ImageView) dialogView.findViewById(R.id.img);
            dialogImage.setImageResource(R.drawable.baoxiang_dialog);
            dialogImage.setOnClickListener(new OpenChestClickListener(this));
            dialogView.setOnClickListener(new ChestDialogClickListener(this));
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("width", 280);
            param.put("touchOutside", true);
            param.put("anim", R.style.dialogWindowAnim2);
            DialogManager.getInstance().show(dialogView, activity, param, null);
        } else {// 宝箱正在倒计时
            chestIcon.setVisibility(View.GONE);
            chestImage.setVisibility(View.VISIBLE);
            chestText.setVisibility(View.VISIBLE);
            // The countdown text is cleared here; nothing in this method writes the remaining
            // time.
            chestText.setText("");
        }
    }

    /**
     * 获取宝箱信息
     */
    void requestChest(String requestType) {
        // A logged-out user is sent to login only when the type is "2"; any other type returns
        // without a request.
        if (!UserManager.getInstance().isLogin()) {
            if (TextUtils.equals(requestType, "2")) {
                UserManager.getInstance().login(activity);
            }
            return;
        }
        RequestParams params = new RequestParams();
        if (UserManager.getInstance().isLogin()) {
            UserInfor user = UserManager.getInstance().getUser();
            params.put("uid", user.getUid());
        }
        params.put("type", requestType);
        HttpHelper.addCommonParams(params);
        // The callback receives the same requestType so the response handling can tell which kind
        // of request it answers.
        ChestInfoCallback requestCallback = new ChestInfoCallback(this, requestType);
        // The type token supplies the generic response type that HttpHelper uses to parse the
        // reply.
        Type type = new ChestInfoTypeToken(this).getType();
        HttpHelper.request("http://api.newsapp.example/taskcenter/treasureBox", type, "", params,
                requestCallback);
    }

    /**
     * 显示开宝箱结果弹窗
     */
    void showChestDialog(final ChestBean bean) {
        // Plays the reward sound and shows the amount in the title with a leading "+".
        GetTaskBean.playSound();
        View dialogView = LayoutInflater.from(AppApplication.getInstance()).inflate(
                R.layout.layout_chest_new, null);
        TextView chestWord = (TextView) dialogView.findViewById(R.id.chest_word);
        TextView chestMsg = (TextView) dialogView.findViewById(R.id.chest_msg);
        TextView chestButton1 = (TextView) dialogView.findViewById(R.id.chest_btn1);
        TextView chestButton2 = (TextView) dialogView.findViewById(R.id.chest_btn2);

        // title
        chestWord.setText("+" + bean.getMilitarPay() + "");
        // 添加分享布局中的分享平台
        List<ShareImgData> shareList = bean.getShareList();
        View pyqLayout = dialogView.findViewById(R.id.share_pyq);
        View wxLayout = dialogView.findViewById(R.id.share_wx);
        View qqLayout = dialogView.findViewById(R.id.share_qq);
        // Each entry's type picks one of three share targets, and its ShareImgData is stored as
        // that target's tag. A later entry with the same target replaces the earlier tag.
        if (shareList != null && shareList.size() > 0) {
            for (int i = 0; i < shareList.size(); i++) {
                ShareImgData shareData = shareList.get(i);
                if ("2".equals(shareData.getType()) || "5".equals(shareData.getType())) {
                    wxLayout.setTag(shareData);
                    wxLayout.setVisibility(View.VISIBLE);
                } else if ("1".equals(shareData.getType()) || "4".equals(shareData.getType())) {
                    pyqLayout.setTag(shareData);
                    pyqLayout.setVisibility(View.VISIBLE);
                } else if ("3".equals(shareData.getType())) {
                    qqLayout.setTag(shareData);
                    qqLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null or empty share list hides the whole share area.
            View shareLayout = dialogView.findViewById(R.id.share_layout);
            shareLayout.setVisibility(View.GONE);
        }
        bean.getShareInfo();
        //宝箱弹出窗分享文案
        if (!TextUtils.isEmpty(bean.getShareDesc())) {
            chestMsg.setText(bean.getShareDesc());
            chestMsg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the message keeps its space in the layout.
            chestMsg.setVisibility(View.INVISIBLE);
        }
        // button
        chestButton1.setText(bean.getShareBtn());
        chestButton2.setText(AppApplication.getInstance().getResources().getString(
                R.string.common_confirm));

        // handlers
        ShareClickListener shareListener = new ShareClickListener(this);
        chestButton2.setOnClickListener(shareListener);
        pyqLayout.setOnClickListener(shareListener);
        wxLayout.setOnClickListener(shareListener);
        qqLayout.setOnClickListener(shareListener);

        // If the activity is gone or finishing, no dialog is built and the inflated views are
        // dropped.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        // dialog
        try {
            chestDialog = new AlertDialog.Builder(getActivity(),
                    R.style.CustomDialogStyle).create();
            chestDialog.setCanceledOnTouchOutside(false);
            chestDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            // Content is set after show() because AlertDialog installs its own layout when first
            // shown, which would replace a view set earlier. Any exception from showing is only
            // logged.
            chestDialog.show();
            chestDialog.setContentView(dialogView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the coin badge on each resume: logged-in users see their remaining read count
        // and logged-out users see "50".
        if (UserManager.getInstance().isLogin()) {
            if (coinNumText != null) {
                UserInfor user = UserManager.getInstance().getUser();
                coinNumText.setText(user.getTask().getRemainReadNum());
            }
        } else {
            //未登录
            if (coinNumText != null) {
                coinNumText.setText("50");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the page as shown only when the binder's current tab is 0.
        if (FragmentBinder.getInstance().getCurrentTab() == 0) {
            FragmentBinder.getInstance().onPageShown(getActivity(), "0");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops on a placeholder, the pager jumps without animation to the real
        // page at the other end. With 5 channels the pages run 0 to 6: stopping on 0 jumps to 5,
        // and stopping on 6 jumps to 1.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() < 1) {
                viewPager.setCurrentItem(fragments.size() - 2, false);
            } else if (viewPager.getCurrentItem() > fragments.size() - 2) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        int position;
        // Converts a pager position to a tab index. With 5 channels the size is 7: page 0 maps to
        // 4, page 6 maps to 0, and page 3 maps to 2.
        if (page < 1) {
            position = fragments.size() - 3;
        } else if (page > fragments.size() - 2) {
            position = 0;
        } else {
            position = page - 1;
        }
        // Pauses all playing videos before the new tab is highlighted.
        VideoPlayer.pauseAll();
        selectTab(position);
        // 百度统计
        if (null != channelTitles && !channelTitles.isEmpty()
                && null != activity) {
            if (null != channelTitles.get(position)) {
                StatService.onEvent(activity, "002",
                        channelTitles.get(position), 1);
            }
        }
    }

    private void showCoinPopup() {
        // isFinishing is checked again just before showing, and a failure to show the popup is
        // only logged.
        if (activity != null && !activity.isFinishing()) {
            View layout = LayoutInflater.from(activity).inflate(R.layout.popwin_main_jinbi, null);
            TextView text = (TextView) layout.findViewById(R.id.text);
            if (AppApplication.getInstance().getResources() != null) {
                String format = AppApplication.getInstance().getString(R.string.main_jinbi_pop);
                // Fills the format with the remaining read count when logged in, or with "50" when
                // logged out.
                text.setText(UserManager.getInstance().isLogin()
                        ? String.format(format, UserManager.getInstance().getUser().getTask().getRemainReadNum())
                        : String.format(format, "50"));
                PopWindow popWindow = new PopWindow.Builder(activity).setContentView(layout)
                        .setFocusable(false).setOutsideTouchable(true).build();
                try {
                    if (!activity.isFinishing()) {
                        popWindow.showAsDropDown(jinbiView, -60, 0, 80);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStopAnimation() {
        if (null != animatedView) {
            animatedView.clearAnimation();
        }
    }

    /**
     * The drawable level set here drives onHongbaoClick: logged out sets level 1, logged in but
     * not signed in sets level 2, and already signed in hides the icon. In every branch the coin
     * badge text is updated as well.
     */
    public void updateHongbao() {
        if (hongbaoImage != null) {
            hongbaoImage.setVisibility(View.VISIBLE);
            if (UserManager.getInstance().isLogin()) {
                UserInfor info = UserManager.getInstance().getUser();
                if (info.getTask().getSignIn()) {
                    hongbaoImage.setVisibility(View.GONE);
                } else {
                    hongbaoImage.getDrawable().setLevel(2);
                }
                if (coinNumText != null) {
                    coinNumText.setText(info.getTask().getRemainReadNum());
                }
            } else {
                hongbaoImage.getDrawable().setLevel(1);
                if (coinNumText != null) {
                    //未登陆更新
                    coinNumText.setText("50");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // Request code 2 here matches the case in onActivityResult that rebuilds the tabs.
            case R.id.ll_more_columns:
                if (activity != null) {
                    activity.startActivityForResult(new Intent(activity,
                            ChannelActivity.class), 2);
                } else
                    startActivityForResult(new Intent(activity,
                            ChannelActivity.class), 2);
                break;
            case R.id.iv_hongbao:
                onHongbaoClick();
                break;
            case R.id.icon_left:
                // Tapping the chest icon asks for chest info again.
                requestChest("");
                break;
            case R.id.chest_text:
            case R.id.chest_img:
                // Shows the chest explanation dialog, building it only once and later just
                // re-showing it if it is hidden.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    // dialog
                    if (treasureDialog == null) {
                        View layout = LayoutInflater.from(activity).inflate(
                                R.layout.dialog_notify, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.desc);
                        TextView button = (TextView) layout
                                .findViewById(R.id.determine);
                        title.setText("时段宝箱奖励");
                        message.setText("送金币了,累计在线一定时长,即可领取海量金币,具体金额以实际获得金币奖励为准!");
                        button.setText("");
                        button.setOnClickListener(new NoticeConfirmClickListener(
                                this));

                        try {
                            treasureDialog = new AlertDialog.Builder(getActivity(),
                                    R.style.CustomDialogStyle).create();
                            treasureDialog.setCanceledOnTouchOutside(true);
                            treasureDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
                            treasureDialog.show();
                            treasureDialog.setContentView(layout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (!treasureDialog.isShowing()) {
                                treasureDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (null == chestTimer) {// 倒计时时不再刷新
                    requestChest("");
                }
                break;
            case R.id.iv_main_task:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.jinbi:
                showCoinPopup();
                break;
        }
    }

    private void onHongbaoClick() {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login(activity);
            return;
        }
        // 图标等级决定点击后的行为
        int state = hongbaoImage.getDrawable().getLevel();
        if (state == 1) {
            if (activity != null && !activity.isFinishing()) {
                FragmentBinder.getInstance().show(activity, null);
            }
        } else if (state == 2) {
            if (activity != null) {
                Intent intent = new Intent(activity, TaskActivity.class);
                intent.putExtra("is_sigin", "is_sigin");
                activity.startActivity(intent);
            }
        } else if (state != 3) {//默认跳到任务tab
            if (activity != null) {
                activity.startActivity(new Intent(getActivity(),
                        TaskActivity.class));
            }
        }
    }

    /**
     * Runs the same steps as refreshData, but rebuildFragments also removes the old child
     * fragments before building new pages.
     */
    public void reloadTabs() {
        loadChannels();
        initTabs();
        rebuildFragments();
    }

    private void rebuildFragments() {
        if (viewPager != null) {
            if (fragments == null) {
                initFragments();
            } else {
                int current = viewPager.getCurrentItem();
                // Each old page is removed in its own transaction. commitAllowingStateLoss lets
                // this run even after the state has been saved.
                for (Fragment f: fragments) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                }
                fragments.clear();
                int count = channels.size();
                for (int i = 0; i < count; i++) {
                    Bundle data = new Bundle();
                    data.putString("id", channels.get(i).getId());
                    data.putString("name", channels.get(i).getName());
                    data.putString("type", channels.get(i).getTypeid());
                    if (i == 0) {
                        data.putString("focus_news", "focus");
                    }
                    MainFragment newsFragment = new MainFragment();
                    newsFragment.setArguments(data);
                    newsFragment.setCallback(this);
                    fragments.add(newsFragment);
                }
                // 首尾各加一个空页面，用于循环翻页
                Fragment fragmentFirst = new Fragment();
                fragments.add(0, fragmentFirst);
                Fragment fragmentLast = new Fragment();
                fragments.add(fragmentLast);
                MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(),
                        fragments);
                viewPager.setAdapter(adapter);
                // Keeps the previous pager position unless it now falls past the last real page.
                // For example, with 8 channels and position 7, shrinking to 5 channels gives a
                // size of 7, so the position becomes 5, the last real channel. If setting the
                // position fails, the pager falls back to 0.
                int selected = (current > fragments.size() - 2 || current > tabContainer.getChildCount() - 1) ?
                        fragments.size() - 2 : current;
                try {
                    viewPager.setCurrentItem(selected);
                } catch (Exception e) {
                    e.printStackTrace();
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Returns the pager position, which is the channel index plus one (the first channel gives 1),
     * or 0 before the pager exists.
     */
    public int currentPageIndex() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    public void selectTabDelayed(int index) {
        // Each call creates a new handler and posts the index, boxed as an Integer, for handling
        // after 500 ms.
        Handler handler = new DelayedPageSwitchHandler(this);
        Message message = new Message();
        message.obj = index;
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // Only a RESULT_OK reply to request code 2 rebuilds the tabs and pages.
                if (resultCode == Activity.RESULT_OK) {
                    reloadTabs();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guide is posted after 500 ms only for a logged-in user whose HOME_UNLOCK preference
        // is still false.
        if (!PrefsManager.getInstance().getBoolean(PrefKeys.HOME_UNLOCK, false) && UserManager.getInstance().isLogin()) {
            rootView.postDelayed(new GuideShowTask(this), 500);
        }
    }

}
