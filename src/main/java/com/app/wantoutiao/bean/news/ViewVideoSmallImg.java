/*
 * A list row with a small thumbnail and a video overlay view, both sized to the same width and
 * height: 324 by 232 unless the second constructor passes other values. The size fields are
 * assigned before initView, which applies them to both views.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;

import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.CustomImageView;

public class ViewVideoSmallImg extends ViewNewsParent {
    public CustomImageView smallImg;
    public View videoPic;
    private int width=324;
    private int height=232;

    public ViewVideoSmallImg(View view) {
        initView(view);
    }

    /**
     * width and height must be set before initView, since initView reads them to size the image
     * and overlay.
     */
    public ViewVideoSmallImg(View view, int width,int height) {
        this.width=width;
        this.height=height;
        initView(view);
    }

    public void initView(View view) {
        super.initView(view);
        smallImg = (CustomImageView) view.findViewById(R.id.item_small_image);
        videoPic = view.findViewById(R.id.item_video_pic);
        ScreenUtils.setViewSize(smallImg, width, height);
        ScreenUtils.setViewSize(videoPic, width, height);
        view.setTag(this);
    }

    public void loadData(NewsEntity bean) {
        super.loadData(bean);
        // Precondition: the entity must carry a non-null thumbnail array with at least one entry,
        // since index 0 is read without a check.
        ImageLoader.getInstance().loadImage(smallImg, bean.getArticleThumb()[0]);
    }


    public void loadData(NewsEntity newsEntity, String content) {
        loadData(newsEntity);
        super.matchTitle(newsEntity.getArticleTitle(), content);
    }


}
