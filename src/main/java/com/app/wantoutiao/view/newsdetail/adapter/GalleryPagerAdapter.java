/*
 * PagerAdapter that builds a zoomable image page for each URL when the pager asks for it and
 * always appends one shared view as the last page. Pages are added to and removed from the
 * container directly, and each is matched to its view by identity.
 */
package com.app.wantoutiao.view.newsdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.ImageTouchView;

import java.util.List;

/**
 * 图集的页面: 每张图一页可缩放的图片, 最后一页是 lastPage (推荐的图集)
 */
public class GalleryPagerAdapter extends PagerAdapter {

    private final List<String> imageUrls;
    /**
     * One view instance serves every time the last page is built; a view can have only one parent,
     * so the pager must have removed it before it is added again.
     */
    private final View lastPage;

    public GalleryPagerAdapter(List<String> imageUrls, View lastPage) {
        this.imageUrls = imageUrls;
        this.lastPage = lastPage;
    }

    @Override
    public int getCount() {
        // One extra slot for lastPage, e.g. 5 URLs give 6 pages: indices 0 to 4 are images and 5
        // is lastPage.
        return imageUrls.size() + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = lastPage;
        if (position < imageUrls.size()) {
            ImageTouchView imageView = new ImageTouchView(container.getContext());
            ImageLoader.getInstance().loadImage(imageView, imageUrls.get(position));
            page = imageView;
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
