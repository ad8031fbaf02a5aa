/*
 * Hosts the video channels as a row of column tabs above a ViewPager of MainFragment pages, and
 * keeps the two in step. reloadAll reads the channel list, then rebuilds the tabs, then rebuilds
 * the pages, because both builders read channelList. With more than one channel, an empty Fragment
 * pads each end of the pages, so tab i is page i + 1. A page change maps back to a tab index,
 * releases all video, scrolls to and selects the tab, and logs a stat event. Tab clicks, delayed
 * switches and the header buttons all drive the same pager.
 */
package com.app.wantoutiao.view.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.MainPagerAdapter;
import com.app.wantoutiao.base.BaseFragment;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.custom.view.ColumnHorizontalScrollView;
import com.app.wantoutiao.manager.ChannelManager;
import com.app.wantoutiao.manager.FragmentBinder;
import com.app.wantoutiao.videoplayer.VideoPlayer;
import com.app.wantoutiao.view.main.activity.HotNews24HoursActivity;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Video home fragment with column tabs and a view pager.
 */
public class VideoHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, MainFragment.Callback {
    /**
     * Set in onAttach and used for column setup, inflating tabs, stats and the header button
     * actions.
     */
    private Activity activity;
    private ViewGroup rootView;
    /**
     * The view passed to onShowView; onStopAnimation clears its animation.
     */
    private View currentView;
    LinearLayout tabContainer;
    private RelativeLayout columnLayout;
    private ColumnHorizontalScrollView columnScrollView;
    ViewPager viewPager;
    public ImageView shadeLeft;
    public ImageView shadeRight;
    private List<ChannelItem> channelList;
    /**
     * Maps each tab index to its channel name. buildColumnTabs fills it and onPageSelected reads
     * it for the stat event.
     */
    private HashMap<Integer, String> titleMap;
    /**
     * Index of the selected tab: buildColumnTabs preselects it and scrollToTab updates it.
     */
    private int selectedIndex = 0;
    /**
     * Screen width, used for column setup and for centring the selected tab.
     */
    private int columnWidth = 0;
    /**
     * Pages backing the pager, including the two padding pages when there are several channels.
     * The delayed page handler and onPageScrollStateChanged both read its size.
     */
    ArrayList<Fragment> fragments = new ArrayList();

    public VideoHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across calls, so views and listeners are built once and later
        // calls return the same tree.
        if(this.rootView == null) {
            this.rootView = (ViewGroup)inflater.inflate(R.layout.fragment_video_home_page, null);
            this.initViews();
        }

        return this.rootView;
    }

    private void initViews() {
        this.columnScrollView = (ColumnHorizontalScrollView)this.rootView.findViewById(R.id.mColumnHorizontalScrollView);
        this.tabContainer = (LinearLayout)this.rootView.findViewById(R.id.mRadioGroup_content);
        this.columnLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_column);
        this.viewPager = (ViewPager)this.rootView.findViewById(R.id.mViewPager);
        this.shadeLeft = (ImageView)this.rootView.findViewById(R.id.shade_left);
        this.shadeRight = (ImageView)this.rootView.findViewById(R.id.shade_right);
        this.rootView.findViewById(R.id.iv_hongbao).setOnClickListener(this);
        this.rootView.findViewById(R.id.icon_left).setOnClickListener(this);
        // Needs every view above found first, since the builders write into tabContainer,
        // columnLayout and viewPager.
        this.reloadAll();
    }

    public void reloadAll() {
        this.loadChannels();
        this.buildColumnTabs();
        this.buildFragments();
    }

    private void loadChannels() {
        this.channelList = ChannelManager.getInstance().getChannels();
    }

    private void buildColumnTabs() {
        // Tabs appear only for two or more channels; otherwise the row is hidden and the
        // videoheadtext header shows instead.
        if(this.channelList != null && this.channelList.size() > 1) {
            this.columnLayout.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.videoheadtext).setVisibility(View.GONE);
            this.columnWidth = ScreenUtils.getScreenWidth();
            this.tabContainer.removeAllViews();
            int count = this.channelList.size();
            // Tabs are cleared before init so that a reload does not stack old ones, and each tab
            // takes the item width the scroll view computes.
            this.columnScrollView.init(this.activity, this.columnWidth, count, this.tabContainer, this.shadeLeft, this.shadeRight, null, this.columnLayout);
            int itemWidth = this.columnScrollView.getItemWidth();
            LayoutInflater inflater = this.activity.getLayoutInflater();
            if(this.titleMap == null) {
                this.titleMap = new HashMap();
            }

            this.titleMap.clear();

            for(int i = 0; i < count; ++i) {
                String name = this.channelList.get(i).getName();
                this.titleMap.put(Integer.valueOf(i), name);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tab = (TextView)inflater.inflate(R.layout.layout_scroll_text, null);
                tab.setTextAppearance(this.activity, R.style.top_category_scroll_view_item_text);
                tab.setPadding(5, 5, 5, 5);
                tab.setText(name);
                if(this.selectedIndex == i) {
                    tab.setSelected(true);
                }

                tab.setOnClickListener(new ColumnTabClickListener(this));
                // Each tab gets its own listener, which matches the clicked tab by its child
                // position and moves to page i + 1.
                this.tabContainer.addView(tab, i, params);
            }
        } else {
            this.columnLayout.setVisibility(View.GONE);
            this.rootView.findViewById(R.id.videoheadtext).setVisibility(View.VISIBLE);
        }

    }

    private void scrollToTab(int index) {
        if(this.channelList != null && this.channelList.size() > 1) {
            // Out-of-range indexes are clamped to the first or last tab before being stored.
            if(index >= this.tabContainer.getChildCount()) {
                index = this.tabContainer.getChildCount() - 1;
            }

            if(index < 0) {
                index = 0;
            }

            this.selectedIndex = index;
            // The strip scrolls only with five or more channels; smaller rows are just reselected
            // below.
            if(this.channelList != null && this.channelList.size() >= 5) {
                for(int i = 0; i < this.tabContainer.getChildCount(); ++i) {
                    View child = this.tabContainer.getChildAt(index);
                    int width = child.getMeasuredWidth();
                    // Centres the tab in the screen-wide strip: left 400, width 200 and column
                    // width 1080 give 400 + 100 - 540 = -40.
                    int scrollX = child.getLeft() + width / 2 - this.columnWidth / 2;
                    this.columnScrollView.smoothScrollTo(scrollX, 0);
                }
            }

            for(int i = 0; i < this.tabContainer.getChildCount(); ++i) {
                this.tabContainer.getChildAt(i).setSelected(i == index);
            }
        }

    }

    private void buildFragments() {
        this.fragments.clear();
        int startPage;
        // With no channels, a single default video MainFragment with fixed arguments is used. A
        // single channel gets one page from that channel. Neither case is padded.
        if(this.channelList == null || this.channelList.size() == 0) {
            MainFragment fragment = new MainFragment();
            Bundle args = new Bundle();
            args.putString("id", "28");
            args.putString("name", "视频");
            args.putString("type", "3");
            fragment.setArguments(args);
            fragment.setCallback(this);
            this.fragments.add(fragment);
            startPage = 0;
        } else if(this.channelList.size() == 1) {
            MainFragment fragment = new MainFragment();
            Bundle args = new Bundle();
            args.putString("id", (this.channelList.get(0)).getId());
            args.putString("name", (this.channelList.get(0)).getName());
            args.putString("type", (this.channelList.get(0)).getTypeid());
            fragment.setArguments(args);
            fragment.setCallback(this);
            this.fragments.add(fragment);
            startPage = 0;
        } else {
            int count = this.channelList.size();

            for(int i = 0; i < count; ++i) {
                MainFragment fragment = new MainFragment();
                Bundle args = new Bundle();
                args.putString("id", this.channelList.get(i).getId());
                args.putString("name", this.channelList.get(i).getName());
                args.putString("type", this.channelList.get(i).getTypeid());
                // Only the first channel's page gets the focus_news argument.
                if(i == 0) {
                    args.putString("focus_news", "focus");
                }

                fragment.setArguments(args);
                fragment.setCallback(this);
                this.fragments.add(fragment);
            }

            // Empty pages at both ends make the pager wrap around
            Fragment first = new Fragment();
            this.fragments.add(0, first);
            Fragment last = new Fragment();
            this.fragments.add(last);
            startPage = 1;
        }

        // The adapter uses the child fragment manager, so the pages belong to this fragment.
        MainPagerAdapter adapter = new MainPagerAdapter(this.getChildFragmentManager(), this.fragments);
        this.viewPager.setAdapter(adapter);
        this.viewPager.setOnPageChangeListener(this);
        // With padding, the pager starts on page 1, the first real channel.
        if(startPage != 0) {
            this.viewPager.setCurrentItem(1);
        }

    }

    public void onShowView(View view) {
        if(this.fragments != null && this.viewPager != null) {
            this.currentView = view;
            // Padding pages are plain Fragments, so only a real MainFragment page is refreshed.
            if(this.fragments.get(this.viewPager.getCurrentItem()) instanceof MainFragment) {
                MainFragment fragment = (MainFragment)this.fragments.get(this.viewPager.getCurrentItem());
                if(fragment != null) {
                    fragment.refreshContent();
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a swipe settles on a padding page, it jumps without
        // animation to the real page at the other end. With 3 channels (size 5), page 0 goes to 3
        // and page 4 goes to 1.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            if(this.viewPager.getCurrentItem() < 1) {
                this.viewPager.setCurrentItem(this.fragments.size() - 2, false);
            } else if(this.viewPager.getCurrentItem() > this.fragments.size() - 2) {
                this.viewPager.setCurrentItem(1, false);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int index;
        if(position < 1) {
            // Maps pager positions to tab indexes. With 3 channels (size 5), position 0 gives tab
            // 2, position 4 gives tab 0 and position 2 gives tab 1.
            index = this.fragments.size() - 3;
        } else if(position > this.fragments.size() - 2) {
            index = 0;
        } else {
            index = position - 1;
        }

        VideoPlayer.releaseAll();
        this.scrollToTab(index);
        // The stat event is sent only when a title exists for the index. This rules out the
        // unpadded single-page case, where position 0 yields -2.
        if(this.titleMap != null && !this.titleMap.isEmpty() && this.activity != null && this.titleMap.get(Integer.valueOf(index)) != null) {
            StatService.onEvent(this.activity, "002", this.titleMap.get(Integer.valueOf(index)), 1);
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onStopAnimation() {
        // Clears the animation on the view last passed to onShowView, if there is one.
        if(this.currentView != null) {
            this.currentView.clearAnimation();
        }

    }

    @Override
    public void onClick(View view) {
        if(view != null) {
            switch(view.getId()) {
                case R.id.iv_hongbao:
                    // The bound view is shown only while the activity is present and not
                    // finishing.
                    if(this.activity != null && !this.activity.isFinishing()) {
                        FragmentBinder.getInstance().show(this.activity, null);
                    }
                    break;
                case R.id.icon_left:
                    this.startActivity(new Intent(this.activity, HotNews24HoursActivity.class));
            }
        }

    }

    public int getCurrentPosition() {
        // Returns the raw pager item, so with padding the first channel reads as 1. Returns 0 when
        // the views are not built.
        return this.viewPager != null?this.viewPager.getCurrentItem():0;
    }

    public void scheduleSwitch(int page) {
        // Each call creates a new handler on the calling thread's looper, which delivers the page
        // after 500 ms and caps it at the last real page.
        Handler handler = new DelayedPageHandler(this);
        Message message = new Message();
        message.obj = Integer.valueOf(page);
        handler.sendMessageDelayed(message, 500L);
    }

}
