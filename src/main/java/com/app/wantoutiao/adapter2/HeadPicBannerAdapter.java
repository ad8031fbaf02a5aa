/*
 * Drives a looping image banner. It hands a fixed list of ImageViews to a pager, maps each pager
 * position to an indicator index, highlights the matching dot, shows that item's title, and opens
 * a video detail screen on tap. The real pages sit at indices 1 to size-2; index 0 stands for the
 * last real page and the last index for the first. onPageSelected records the position, and once a
 * swipe settles onPageScrollStateChanged uses it to jump without animation from an end copy to its
 * real twin. Both callbacks act only while this object is registered as the pager's page change
 * listener.
 */
package com.app.wantoutiao.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.HeadPic;
import com.app.wantoutiao.custom.view.PairViewPager;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HeadPicBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Used as given, not copied. getCount is its size, and the loop mapping assumes at least three
     * entries: one real page plus the two end copies.
     */
    private ArrayList<ImageView> pages;

    private PairViewPager viewPager;

    private Context context;

    private ViewGroup dotsContainer;

    /**
     * Last position reported to onPageSelected. It starts at 0, so an idle state seen before any
     * selection is handled as if the pager rested on the leading copy.
     */
    private int position;

    private List<HeadPic> headPicList;

    private TextView titleView;

    public HeadPicBannerAdapter(ArrayList<ImageView> pages, ViewGroup dotsContainer, List<HeadPic> headPicList, TextView titleView, Context context, PairViewPager viewPager) {
        this.pages = pages;
        this.viewPager = viewPager;
        this.context = context;
        this.dotsContainer = dotsContainer;
        this.titleView = titleView;
        this.headPicList = headPicList;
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
        // An ImageView can have only one parent, so a page is added here and removed again in
        // destroyItem. The view itself is returned as the key that isViewFromObject compares
        // against.
        container.addView(pages.get(position));
        // The listener is attached on every instantiation. onClick reads a HeadPic from the view's
        // tag, so the caller must set that tag on each page.
        pages.get(position).setOnClickListener(this);

        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts only after a swipe settles. With 5 pages (3 real), resting on 0 jumps to 3 and
        // resting on 4 jumps to 1. The jump reports the new position through onPageSelected, which
        // updates position.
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
        // With 5 pages, position 0 gives indicator 2 (the last real page), position 4 gives 0, and
        // position 2 gives 1.
        int pos = 0;
        if (position < 1) { //0
            pos = pages.size() - 3;
        } else if (position > pages.size() - 2) { //pages.size() - 1
            pos = 0;
        } else {
            pos = position - 1;
        }
        //切换选中点的图片
        for (int i = 0; i < dotsContainer.getChildCount(); i++) {

            // The dot at pos gets news_ic_nor and every other dot news_ic_pre. Each child is cast
            // to ImageView, so the container must hold only ImageViews.
            if (i == pos) {
                ((ImageView)dotsContainer.getChildAt(i)).setImageResource(R.drawable.news_ic_nor);
            } else {
                ((ImageView)dotsContainer.getChildAt(i)).setImageResource(R.drawable.news_ic_pre);
            }

            // headPicList is indexed by indicator index and needs at least pages.size() - 2 items.
            // The title is set only when the container has children.
            titleView.setText(headPicList.get(pos).getArticleTitle());
        }
    }

    @Override
    public void onClick(View v) {
        HeadPic entity = (HeadPic) v.getTag();
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // The article id goes under EXTRA_PARAMETER1 and the literal "1" under EXTRA_PARAMETER2,
        // and the screen is started from the context passed to the constructor.
        intent.putExtra(BaseActivity.EXTRA_PARAMETER1, entity.getArticleId());
        intent.putExtra(BaseActivity.EXTRA_PARAMETER2, "1");
        context.startActivity(intent);
    }
    
}
