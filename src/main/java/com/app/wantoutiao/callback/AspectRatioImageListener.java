/*
 * Image-loader callback that resizes a view once its bitmap arrives. The width stays as it is, and
 * the height is recomputed from the bitmap's proportions and written back through the layout
 * params.
 */
package com.app.wantoutiao.callback;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.utils.util.ScreenUtils;
import com.app.utils.util.image.ImageLoader;

/**
 * <b>功能描述：</b>图片加载完成后, 控件宽度不变(未布局时按屏宽), 高度按图片宽高比调整
 */
public class AspectRatioImageListener<T extends ImageView> implements ImageLoader.ImageListener {
    private final T view;

    public AspectRatioImageListener(T view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Before layout getWidth() is 0, so the screen width is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : ScreenUtils.getScreenWidth();
        // Without params or a bitmap, or with a zero-width bitmap, the size stays untouched; the
        // width check also prevents division by zero.
        if (params != null && bitmap != null && bitmap.getWidth() > 0) {
            // Integer arithmetic: width 1080 with a 600x400 bitmap gives 1080*400/600 = 720.
            params.height = width * bitmap.getHeight() / bitmap.getWidth();
            view.setLayoutParams(params);
        }
    }
}
