/*
 * Message center screen with two tabs, notices and announcements, each a SystemMsgFragment that
 * learns its type from the "parameter1" argument. On creation the screen requests the
 * board-message count, which MsgNumCallback shows in badgeView, and links the pager to the sliding
 * tab bar. The right-hand title text sends a clear request, and its ClearMsgCallback then empties
 * both fragments through the package-private fields. Moving to the second tab hides the badge.
 */
package com.app.wantoutiao.view.main.msgcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter2.TitledFragmentAdapter;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.view.main.msgcenter.fragment.SystemMsgFragment;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class UserMsgActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Titles in page order: index 0 must match noticeFragment and index 1 announcementFragment, in
     * the order they are added below.
     */
    private String[] titles = new String[]{"通知", "公告"};
    /**
     * Package-private so that ClearMsgCallback can clear both lists after a successful clear.
     */
    SystemMsgFragment noticeFragment;
    SystemMsgFragment announcementFragment;
    /**
     * Read by MsgNumCallback, which skips the update while this is null.
     */
    TextView badgeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = "UserMsgActivity";
        addContentView(R.layout.activity_usermsg);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.navTab);
        tabLayout.setTotalWidth(ScreenUtils.getScreenWidth());
        fragments = new ArrayList<>();
        setTitle("消息中心");
        setTitleRightText("清空");
        TextView clearText = (TextView) findViewById(R.id.page_head_function_text);
        clearText.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_3));
        clearText.setOnClickListener(this);
        badgeView = (TextView) findViewById(R.id.broadNum);
        // Requested only after badgeView is looked up, so the reply finds the view already set.
        loadMsgNum();
        noticeFragment = new SystemMsgFragment();
        Bundle noticeBdl = new Bundle();
        noticeBdl.putString("parameter1", SystemMsgFragment.TYPE_NOTICE);
        noticeFragment.setArguments(noticeBdl);
        fragments.add(noticeFragment);
        announcementFragment = new SystemMsgFragment();
        Bundle announceBdl = new Bundle();
        announceBdl.putString("parameter1", SystemMsgFragment.TYPE_ANNOUNCE);
        announcementFragment.setArguments(announceBdl);
        fragments.add(announcementFragment);
        TitledFragmentAdapter fragmentAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        // The limit equals the page count (2), so neither page's view is torn down while swiping
        // between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        // Registered after the initial selection, so setting tab 0 does not reach onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    //加载消息数量提示
    private void loadMsgNum() {
        // Logged-out users are sent uid "0", and HttpHelper.addCommonParams adds the shared fields
        // before sending.
        RequestParams params = new RequestParams();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            params.put("uid", "0");
        }
        HttpHelper.addCommonParams(params);
        MsgNumCallback callback = new MsgNumCallback(this);
        // The reply is parsed through MsgNumTypeToken as DataBean<MsgNum>. This call goes straight
        // through HttpHelper rather than through the activity's addPostRequest used by
        // clearMessages.
        HttpHelper.request("http://api.newsreader.example/my/myMsgNum", new MsgNumTypeToken(this).getType(), "", params, callback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id check keeps any other view that shares this listener from clearing messages.
        if (id == R.id.page_head_function_text) {
            clearMessages();
        }
    }

    private void clearMessages() {
        RequestParams params = new RequestParams();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            params.put("uid", "0");
        }
        // The type is sent empty rather than set to one fragment's type, and on success
        // ClearMsgCallback empties both tabs.
        params.put("type", "");
        HttpHelper.addCommonParams(params);
        ClearMsgCallback callback = new ClearMsgCallback(this);
        // ClearMsgCallback shows a loading dialog when the request starts and dismisses it on
        // either outcome.
        addPostRequest("http://api.newsreader.example/my/clearSysInform", new ClearMsgTypeToken(this).getType(), params, callback);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The inherited gestureEnabled flag is on only for the first tab, and every other tab
        // turns it off.
        if (position == 0) {
            gestureEnabled = true;
        } else {
            gestureEnabled = false;
            // Once hidden here, the badge stays hidden when the user returns to tab 0, because
            // only MsgNumCallback makes it visible.
            if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
