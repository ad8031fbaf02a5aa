/*
 * Singleton that fills ImageViews from URLs. Each public method picks placeholder and error
 * drawables and calls load, which shows the placeholder and then requests the bitmap through
 * HttpHelper. The URL is stored as a view tag, and the callbacks apply their result only if the
 * tag still holds the same URL. display clears the tag, so any pending request for that view is
 * then ignored.
 */
package com.app.utils.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.utils.R;
import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.share.HttpHelper;

/**
 * 网络图片加载: 经 HttpHelper 的请求队列取图, 填入 ImageView
 */
public class ImageLoader {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ImageLoader instance;

    /**
     * 是否加载网络图片 (移动网络下可关闭)
     */
    private boolean loadImages = true;

    /**
     * 图片加载完成的回调
     */
    public interface ImageListener {
        void onImageLoaded(Bitmap bitmap);
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    public void loadImage(ImageView view, String url) {
        load(view, url, R.drawable.image_placeholder, R.drawable.image_placeholder, null);
    }

    public void loadImage(ImageView view, String url, ImageListener listener) {
        load(view, url, R.drawable.image_placeholder, R.drawable.image_placeholder, listener);
    }

    /**
     * 头像
     */
    public void loadHeadImage(ImageView view, String url) {
        load(view, url, R.drawable.head_placeholder, R.drawable.head_placeholder, null);
    }

    /**
     * 横幅: 铺满控件
     */
    public void loadBannerImage(ImageView view, String url) {
        // Set before loading, so it also applies to the placeholder.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        load(view, url, R.drawable.banner_placeholder, R.drawable.banner_placeholder, null);
    }

    /**
     * 圆形头像 (控件自己画成圆形); 页面已关闭时不加载
     */
    public void loadCircleImage(Activity activity, ImageView view, String url, int placeholderRes, int errorRes) {
        // A null or finishing activity returns before the tag is changed, so the view keeps its
        // current image, and an earlier request for it can still apply.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        load(view, url, placeholderRes, errorRes, null);
    }

    /**
     * 本地图片
     */
    public void display(ImageView view, int drawableRes) {
        view.setTag(R.id.image_url, null);
        view.setImageResource(drawableRes);
    }

    private void load(final ImageView view, final String url, int placeholderRes, final int errorRes, final ImageListener listener) {
        // The tag is set first, even for an empty URL, so any earlier request for this view no
        // longer matches.
        view.setTag(R.id.image_url, url);
        view.setImageResource(placeholderRes);
        // With an empty URL, or with loading turned off, the placeholder stays and no request is
        // made.
        if (TextUtils.isEmpty(url) || !loadImages) {
            return;
        }
        HttpHelper.requestBitmap(url, "", ScreenUtils.getScreenWidth(), 0, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // 列表复用时控件可能已换了图片地址
                if (url.equals(view.getTag(R.id.image_url))) {
                    view.setImageBitmap(bitmap);
                    // The listener is called only when the bitmap was actually applied to the
                    // view.
                    if (listener != null) {
                        listener.onImageLoaded(bitmap);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors use the same URL check, so a late failure does not replace a newer image
                // with the error drawable.
                if (url.equals(view.getTag(R.id.image_url))) {
                    view.setImageResource(errorRes);
                }
            }
        });
    }
}
