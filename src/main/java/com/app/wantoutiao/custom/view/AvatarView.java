/*
 * Square avatar built in code. It converts the dp side to pixels, sets equal layout width and
 * height, crops the image to fill, and then asks ImageLoader's head-image loader for the picture.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.view.ViewGroup;

import com.app.utils.util.ScreenUtils;
import com.app.utils.util.image.ImageLoader;

/**
 * 边长为 dp 的头像
 */
public class AvatarView extends CustomImageView {

    public AvatarView(Context context, String headPic, int dp) {
        super(context);
        int size = ScreenUtils.dip2px(context, dp);
        // Plain ViewGroup params, so the parent decides any margins.
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setScaleType(ScaleType.CENTER_CROP);
        ImageLoader.getInstance().loadHeadImage(this, headPic);
    }
}
