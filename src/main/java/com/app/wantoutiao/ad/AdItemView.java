/*
 * Shared ad list item that inflates the given layout into itself. It looks up the title, image,
 * description and mark views by fixed ids, so every layout passed in must contain all four.
 * Subclasses call showAd to fill the views from their ad data, and the ad object is stored as the
 * view tag.
 */
package com.app.wantoutiao.ad;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.ScreenUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.CustomImageView;

/**
 * <b>类描述：</b>广告条目: 标题、图片、描述和广告标识; 绑定了广告数据后才带tag, 列表据此判断广告是否可用
 */
public class AdItemView extends FrameLayout {
    protected final TextView title;
    protected final CustomImageView image;
    protected final TextView desc;
    protected final ImageView mark;

    /**
     * @param width  图片设计稿宽度, 0 为布局默认大小
     * @param height 图片设计稿高度
     */
    public AdItemView(Context context, int layoutRes, int width, int height) {
        super(context);
        inflate(context, layoutRes, this);
        title = (TextView) findViewById(R.id.ad_title);
        image = (CustomImageView) findViewById(R.id.ad_image);
        desc = (TextView) findViewById(R.id.ad_desc);
        mark = (ImageView) findViewById(R.id.ad_mark);
        // Width 0 skips resizing and keeps the layout's own image size.
        if (width > 0) {
            ScreenUtils.setViewSize(image, width, height);
        }
    }

    /**
     * ad is stored only as the tag, while the text, image URL and mark drawable fill the views.
     */
    protected void showAd(Object ad, String titleText, String imageUrl, String descText, int markRes) {
        title.setText(titleText);
        desc.setText(descText);
        mark.setImageResource(markRes);
        ImageLoader.getInstance().loadImage(image, imageUrl);
        // Set last, so the tag is non-null only after the views have been filled.
        setTag(ad);
    }
}
