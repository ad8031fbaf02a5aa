package com.app.wantoutiao.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.utils.util.ScreenUtils;
import com.app.utils.util.image.ImageLoader;

/**
 * <b>功能描述：</b>图片加载完成后, 控件按图片原尺寸(设计稿像素)随屏幕宽度缩放
 */
public class ScreenWidthImageListener<T extends ImageView> implements ImageLoader.ImageListener {
    private final T view;

    public ScreenWidthImageListener(T view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            ScreenUtils.setViewSize(view, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
