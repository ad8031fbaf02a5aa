/*
 * Row holder for a news item with three pictures. All three image views get the same size, either
 * the default or one passed in, and each shows the thumbnail at its own position.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;

import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.CustomImageView;

public class ViewNewsThreeImg extends ViewNewsParent {
    public CustomImageView oneImg;
    public CustomImageView twoImg;
    public CustomImageView threeImg;
    /**
     * Shared by all three images; the second constructor overwrites it before initView runs.
     */
    private int width = 324;
    private int height = 232;

    public ViewNewsThreeImg(View view) {
        initView(view);
    }

    /**
     * The fields are assigned first because initView reads them when it sizes the images.
     */
    public ViewNewsThreeImg(View view, int width, int height) {
        this.width = width;
        this.height = height;
        initView(view);
    }

    public void initView(View view) {
        super.initView(view);
        oneImg = (CustomImageView) view.findViewById(R.id.item_image_one);
        twoImg = (CustomImageView) view.findViewById(R.id.item_image_two);
        threeImg = (CustomImageView) view.findViewById(R.id.item_image_three);
        // The same width and height are applied to each image, so the three always match.
        ScreenUtils.setViewSize(oneImg, width, height);
        ScreenUtils.setViewSize(twoImg, width, height);
        ScreenUtils.setViewSize(threeImg, width, height);
        view.setTag(this);
    }

    public void loadData(NewsEntity bean) {
        super.loadData(bean);
        // Thumbnails 0, 1 and 2 go to the first, second and third views in order, so the bean must
        // carry at least three entries.
        ImageLoader.getInstance().loadImage(oneImg, bean.getArticleThumb()[0]);
        ImageLoader.getInstance().loadImage(twoImg, bean.getArticleThumb()[1]);
        ImageLoader.getInstance().loadImage(threeImg, bean.getArticleThumb()[2]);
    }
}
