/*
 * PagerAdapter for the full-size image viewer. It creates one ImageTouchView per URL when the
 * pager asks for it, plus a NativeAdView as the final page when an ad was passed in. The
 * back-press listener is handed to each image page as it is built, and refresh lets callers
 * recount the pages after changing the URL list.
 */
package com.app.wantoutiao.view.newsdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.ImageTouchView;
import com.app.wantoutiao.ad.NativeAdView;
import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.ArrayList;

/**
 * 看大图的页面: 每个地址一页可缩放的图片; 有广告时最后多一页广告
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * The caller's list is held directly, so after adding URLs to it the caller calls refresh for
     * getCount to see the new size.
     */
    private final ArrayList<String> imageUrls;
    private final NativeAd nativeAd;
    private ImageTouchView.BackPressListener backPressListener;

    public ImagePagerAdapter(ArrayList<String> imageUrls, NativeAd nativeAd) {
        this.imageUrls = imageUrls;
        this.nativeAd = nativeAd;
    }

    /**
     * 单击图片返回的监听, 给之后建的每一页
     */
    public void setBackPressListener(ImageTouchView.BackPressListener listener) {
        // Pages that are already built keep the listener they were created with, so set this
        // before the pager is filled.
        backPressListener = listener;
    }

    /**
     * 地址列表变了以后刷新页数
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // e.g. 4 URLs and an ad give 5 pages; without an ad, 4.
        return imageUrls.size() + (nativeAd != null ? 1 : 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position < imageUrls.size()) {
            ImageTouchView imageView = new ImageTouchView(container.getContext());
            imageView.setBackPressListener(backPressListener);
            ImageLoader.getInstance().loadImage(imageView, imageUrls.get(position));
            page = imageView;
        } else {
            // Positions at or past the URL count are reached only when nativeAd is non-null,
            // because getCount adds the ad page only then.
            page = new NativeAdView(container.getContext(), nativeAd);
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
