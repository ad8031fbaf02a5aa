/*
 * Row holder for a news item with one small picture. It sizes the image view through
 * ScreenUtils.setViewSize, using either the default size or a size passed in, and then loads the
 * first thumbnail into it.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;

import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.CustomImageView;

public class ViewNewsSmallImg extends ViewNewsParent {
    public CustomImageView smallImg;
    /**
     * Default size for ScreenUtils.setViewSize; the second constructor replaces it before initView
     * reads it.
     */
    private int width = 324;
    private int height = 232;

    public ViewNewsSmallImg(View view) {
        initView(view);
    }

    /**
     * Both fields must be assigned before initView, because initView reads them to size the image.
     */
    public ViewNewsSmallImg(View view, int width, int height) {
        this.width = width;
        this.height = height;
        initView(view);
    }

    public void initView(View view) {
        super.initView(view);
        smallImg = (CustomImageView) view.findViewById(R.id.item_small_image);
        ScreenUtils.setViewSize(smallImg, width, height);
        view.setTag(this);
    }

    public void loadData(NewsEntity bean) {
        super.loadData(bean);
        // Needs at least one thumbnail in the bean.
        ImageLoader.getInstance().loadImage(smallImg, bean.getArticleThumb()[0]);
    }
}
