/*
 * Handles every click on the main screen. The bottom tab buttons switch the activity's pager and
 * tab highlight, or act on the current tab when tapped again. The activity, apprentice and "my"
 * buttons need a login and otherwise open the login flow. The logo and dialog buttons cover the
 * news-icon animation, the exit confirmation and the push-permission prompt. All state lives on
 * the MainActivity passed in, mainly pagerAdapter, newsFragment, videoFragment and newsImage.
 */
package com.app.wantoutiao.view.main;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.PushNotificationManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.ShareManager;
import com.app.wantoutiao.videoplayer.VideoPlayer;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.baidu.mobstat.StatService;

class MainClickListener extends BaseClickListener {

    /**
     * Kept so each branch can read the activity's pager adapter, fragments and news image, and can
     * start activities from it.
     */
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // A null view is ignored, since its id is needed to pick a branch.
        if (null == v) {
            return;
        }

        switch (v.getId()) {
            case R.id.main_news_btn:

                if (null != activity.pagerAdapter) {
                    StatService.onEvent(activity, "001", "资讯", 1);

                    // Tapping the news tab while pager tab 0 is already shown plays the logo
                    // animation instead of switching; the statistics event is logged in both
                    // cases.
                    if (activity.pagerAdapter.getCurrentTab() == 0) {
                        activity.startLogoAnimation();
                    } else {
                        // Coming to news from another tab sets the share flag to 6, then moves
                        // both the tab highlight and the pager to index 0.
                        ShareManager.getInstance().setShareFlag(6);
                        activity.selectTab(0);
                        activity.pagerAdapter.setCurrentTab(0);
                    }
                }

                break;

            case R.id.main_video_btn:

                if (null != activity.pagerAdapter) {
                    StatService.onEvent(activity, "001", "视频", 1);

                    // A repeat tap on the video tab releases every player and asks the video
                    // fragment to show its view again, passing null.
                    if (activity.pagerAdapter.getCurrentTab() == 1) {
                        VideoPlayer.releaseAll();
                        if (activity.videoFragment != null) {
                            activity.videoFragment.onShowView(null);
                        }
                    } else {
                        activity.selectTab(1);
                        activity.pagerAdapter.setCurrentTab(1);
                    }
                }

                break;

            case R.id.main_huodong:

            	if (UserManager.getInstance().isLogin()) {
                    // Both tags must already be on this view, the page address under tag_first and
                    // the title under tag_secong, because toString is called on them directly.
                    String url = v.getTag(R.id.tag_first).toString();
                    String title = v.getTag(R.id.tag_secong).toString();

                    Intent i = new Intent(activity, WebActivity.class);
                    i.putExtra("url", url);
                    i.putExtra("title", title);
                    activity.startActivity(i);
                    StatService.onEvent(activity, "001", "活动", 1);

            	} else {
                    //跳转到登录页面
                    UserManager.getInstance().login(activity);
                }
                
            	break;

            case R.id.main_shoutu:

                // Without a login, the flow goes to the login screen and returns before any
                // statistics event is sent.
                if (!UserManager.getInstance().isLogin()){
                    UserManager.getInstance().login(activity);
                    return;
                }else {
                    StatService.onEvent(activity, "001", "收徒", 1);
                }

                if (activity.pagerAdapter != null && activity.pagerAdapter.getCurrentTab() != 2) {

                    // The highlight index and the pager index differ from here on: highlight 3
                    // pairs with pager tab 2, and below, highlight 4 pairs with pager tab 3.
                    activity.selectTab(3);
                    activity.pagerAdapter.setCurrentTab(2);
                }

                break;

            case R.id.main_my_btn:

            	if (UserManager.getInstance().isLogin()) {
                    
            		// Nothing happens, and no event is logged, when the pager is already on tab 3.
            		if (null != activity.pagerAdapter && activity.pagerAdapter.getCurrentTab() != 3) {
                        StatService.onEvent(activity, "001", "我的", 1);
                        activity.selectTab(4);
                        activity.pagerAdapter.setCurrentTab(3);
            		}
            		
            	} else {
                    //跳转到登录页面
            	    UserManager.getInstance().login(activity);
                }
            	
            	break;

            case R.id.iv_main_logo:
                if(activity.newsFragment != null){
                    activity.newsFragment.setAnimatedView(activity.newsImage);
                }
                break;

            case R.id.btn_positive:
                DialogManager.getInstance().dismiss();
                break;

            case R.id.btn_negative:
                try {
                    // The exit goes through ActivityStack with the application context; any
                    // exception it throws is caught and dropped.
                    ActivityStack.getInstance().exit(activity.getApplicationContext());
                } catch (Exception e) {
                }
                break;

            case R.id.push_pos:
                DialogManager.getInstance().dismiss();
                // Accepting the push prompt enables push and records in preferences that the tip
                // was shown.
                PushNotificationManager.getInstance().enablePush();
                PrefsManager.getInstance().putBoolean(PrefKeys.PUSH_TIP_SHOWN, true);
                // From KitKat on, the settings screen opens only if the system reports
                // notifications disabled; below KitKat that check is skipped and the settings
                // screen always opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    NotificationManagerCompat compatManager = NotificationManagerCompat.from(activity);
                    boolean isNotificationEnabled = compatManager.areNotificationsEnabled();
                    if (!isNotificationEnabled) {
                        PushNotificationManager.openNotificationSettings(activity);
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    PushNotificationManager.openNotificationSettings(activity);
                }
                break;
            case R.id.push_na:
                DialogManager.getInstance().dismiss();
                break;
        }

    }
}
