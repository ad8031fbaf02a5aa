/*
 * Drives the looping news banner. It serves a fixed list of ImageViews to a pager, turns each
 * pager position into an indicator index, enlarges the matching dot, shows that article's title,
 * and opens a news detail screen on tap. The real pages sit at indices 1 to size-2; index 0 is a
 * copy of the last real page and the last index a copy of the first. onPageSelected stores the
 * position, and onPageScrollStateChanged reads it after the swipe settles to jump silently to the
 * real twin. Both need this object registered as the pager's page change listener.
 */
package com.app.wantoutiao.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.custom.view.PairViewPager;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 新闻主页banner
 */
public class NewsBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Held by reference. The loop mapping needs at least three entries: one real page and two end
     * copies.
     */
    private ArrayList<ImageView> pages;

    private PairViewPager viewPager;

    private Context context;

    private ViewGroup dotsContainer;

    /**
     * Built lazily on the first selection and then reused. One instance is shared by every dot in
     * that state, so changing its fields later would resize all those dots at once.
     */
    private LinearLayout.LayoutParams selectedParams;

    private LinearLayout.LayoutParams normalParams;

    /**
     * Set by onPageSelected and read by onPageScrollStateChanged. It starts at 0 until the first
     * selection arrives.
     */
    private int position;

    private List<NewsEntity> newsList;

    private TextView titleView;

    public NewsBannerAdapter(ArrayList<ImageView> pages, ViewGroup dotsContainer, List<NewsEntity> newsList,TextView titleView ,Context context, PairViewPager viewPager) {
        this.pages = pages;
        this.viewPager = viewPager;
        this.context = context;
        this.dotsContainer = dotsContainer;
        this.titleView=titleView;
        this.newsList=newsList;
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
        // onClick expects a NewsEntity in the view's tag, so the caller must set one on each page.
        pages.get(position).setOnClickListener(this);

        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the object the pager hands back, which is the same ImageView returned by
        // instantiateItem.
        container.removeView(((View) object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs only when scrolling stops. With 6 pages (4 real), resting on 0 jumps to 4 and
        // resting on 5 jumps to 1. The jump is reported back through onPageSelected, which
        // refreshes position.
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
        // With 6 pages, position 0 maps to indicator 3, position 5 to 0, and position 3 to 2.
        int pos = 0;
        if (position < 1) { //0
            pos = pages.size() - 3;
        } else if (position > pages.size() - 2) { //pages.size() - 1
            pos = 0;
        } else {
            pos = position - 1;
        }
        //使选中的点为大点
        for (int i = 0; i < dotsContainer.getChildCount(); i++) {

            if (i == pos) {
                // setSelected marks the dot's drawable state, and the params size it: 8 by 6 dp
                // when selected, 7 by 5 dp otherwise.
                dotsContainer.getChildAt(i).setSelected(true);
                if (selectedParams == null) {
                    selectedParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 8), ScreenUtils.dip2px(context, 6));
                }
                dotsContainer.getChildAt(i).setLayoutParams(selectedParams);
            } else {
                dotsContainer.getChildAt(i).setSelected(false);
                if (normalParams == null) {
                    normalParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 7), ScreenUtils.dip2px(context, 5));
                }
                dotsContainer.getChildAt(i).setLayoutParams(normalParams);
            }

            // newsList is indexed by indicator index, so it needs at least pages.size() - 2 items.
            // With no indicator children, the title is not updated.
            titleView.setText(newsList.get(pos).getArticleTitle());
        }
    }

    @Override
    public void onClick(View v) {
        NewsEntity entity = (NewsEntity) v.getTag();
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // The article id goes under EXTRA_PARAMETER1 and the literal "1" under EXTRA_PARAMETER2,
        // and the screen is started from the constructor's context.
        intent.putExtra(BaseActivity.EXTRA_PARAMETER1, entity.getArticleId());
        intent.putExtra(BaseActivity.EXTRA_PARAMETER2, "1");
        context.startActivity(intent);
    }
}
