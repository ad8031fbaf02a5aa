/*
 * When the loader delivers a bitmap, passes the bitmap's pixel width and height to
 * ScreenUtils.setViewSize. The view then takes that size as ScreenUtils computes it, not the
 * bitmap's raw size.
 */
package com.app.wantoutiao.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.utils.util.ScreenUtils;
import com.app.utils.util.image.ImageLoader;

/**
 * 图片加载后, 控件按图片原尺寸随屏幕宽度等比缩放
 */
public class ScreenWidthImageListener<T extends ImageView> implements ImageLoader.ImageListener {
    /**
     * The target view, held for the whole life of the listener.
     */
    private final T view;

    public ScreenWidthImageListener(T view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        ScreenUtils.setViewSize(view, bitmap.getWidth(), bitmap.getHeight());
    }
}
