/*
 * Drives a looping banner of service items. It feeds a fixed list of ImageViews to a plain pager,
 * turns each pager position into an indicator index, enlarges the matching dot, and routes a tap
 * to the article behind the item. The real pages sit at indices 1 to size-2; index 0 copies the
 * last real page and the last index copies the first. onPageSelected stores the position, and
 * onPageScrollStateChanged reads it once a swipe settles to jump without animation to the real
 * twin. Unlike the other banners, no title is updated, and the dot row may be absent.
 */
package com.app.wantoutiao.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.bean.config.ServiceDeliveryData;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;

import java.util.ArrayList;
import java.util.List;

public class ServiceBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Held by reference. The loop mapping assumes at least three entries: one real page and two
     * end copies.
     */
    private ArrayList<ImageView> pages;

    private ViewPager viewPager;

    private Context context;

    private ViewGroup dotsContainer;

    /**
     * Created on first use and then shared by every dot in that state, so editing it later would
     * affect all of those dots together.
     */
    private LinearLayout.LayoutParams selectedParams;

    private LinearLayout.LayoutParams normalParams;

    /**
     * Written by onPageSelected and read by onPageScrollStateChanged. It stays 0 until the first
     * selection.
     */
    private int position;

    private List<ServiceDeliveryData> serviceList;

    private TextView titleView;

    public ServiceBannerAdapter(ArrayList<ImageView> pages, ViewGroup dotsContainer, List<ServiceDeliveryData> serviceList, TextView titleView, Context context, ViewPager viewPager) {
        this.pages = pages;
        this.viewPager = viewPager;
        this.context = context;
        this.dotsContainer = dotsContainer;
        this.titleView = titleView;
        this.serviceList = serviceList;
    }

    @Override
    public int getCount() {
        if (pages == null || pages.isEmpty()) {

            return 0;
        }
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        // onClick reacts only when the view's tag holds a ServiceDeliveryData.
        pages.get(position).setOnClickListener(this);

        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the object the pager returned, which is the ImageView from instantiateItem.
        container.removeView(((View) object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs only when scrolling stops. With 5 pages, resting on 0 jumps to 3 and resting on 4
        // jumps to 1. The new position comes back through onPageSelected.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            //位置为0或pages.size() - 1时悄悄的换到1和pages.size() - 2的位置
            if (position < 1) { //0
                viewPager.setCurrentItem(pages.size() - 2, false);
            } else if (position > pages.size() - 2) { //pages.size() - 1
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixel) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // With 5 pages (3 real), position 0 gives indicator 2, position 4 gives 0, and position 3
        // gives 2.
        int pos = 0;
        if (position < 1) { //0
            pos = pages.size() - 3;
        } else if (position > pages.size() - 2) { //pages.size() - 1
            pos = 0;
        } else {
            pos = position - 1;
        }
        // A null dotsContainer is allowed. position is still recorded for the loop jump, and only
        // the indicator update is skipped.
        if (dotsContainer != null) {
            //使选中的点为大点
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {

                if (i == pos) {
                    dotsContainer.getChildAt(i).setSelected(true);
                    if (selectedParams == null) {
                        // Selected dots are 4 by 4 dp and the rest 2.5 by 2.5 dp. Both are
                        // centered with the same 5 dp right margin, so the gaps in the row stay
                        // equal as the selection moves.
                        selectedParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 4), ScreenUtils.dip2px(context, 4));
                        selectedParams.gravity = Gravity.CENTER;
                        selectedParams.rightMargin = ScreenUtils.dip2px(context, 5);
                    }
                    dotsContainer.getChildAt(i).setLayoutParams(selectedParams);
                } else {
                    dotsContainer.getChildAt(i).setSelected(false);
                    if (normalParams == null) {
                        normalParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 2.5f), ScreenUtils.dip2px(context, 2.5f));
                        normalParams.gravity = Gravity.CENTER;
                        normalParams.rightMargin = ScreenUtils.dip2px(context, 5);
                    }
                    dotsContainer.getChildAt(i).setLayoutParams(normalParams);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on a view with no tag, or with a tag of another type, are ignored.
        if (v != null && v.getTag() != null && v.getTag() instanceof ServiceDeliveryData) {
            ServiceDeliveryData entity = (ServiceDeliveryData) v.getTag();
            // Only the id, type and jump URL are copied into a new NewsEntity, so openArticle sees
            // just these fields. The view's context is cast to Activity, so the banner must be
            // inflated with an Activity context.
            NewsEntity newsEntity=new NewsEntity();
            newsEntity.setArticleId(entity.getArticleId());
            newsEntity.setArticleType(entity.getArticleType());
            newsEntity.setJumpUrl(entity.getJumpUrl());
            NewsRouter.openArticle(newsEntity,(Activity)v.getContext(),null);
        }
    }
}
