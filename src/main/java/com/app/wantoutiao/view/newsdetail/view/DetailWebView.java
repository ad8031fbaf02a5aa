/*
 * WebView subclass for article bodies that fixes its text zoom from the saved level when it is
 * constructed.
 */
package com.app.wantoutiao.view.newsdetail.view;

import android.content.Context;

import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.custom.view.web.CustomWebView;

/**
 * 文章正文的WebView: 开启JS, 字号按用户选的档位(0-4, 存在 PushConfig.textSizeIndex)缩放;
 * 页面排出内容后算作就绪
 */
public class DetailWebView extends CustomWebView {

    /**
     * Text zoom percentages indexed by PushConfig.textSizeIndex, e.g. index 3 sets 130% of the
     * default size.
     */
    private static final int[] TEXT_ZOOMS = {85, 100, 115, 130, 150};

    public DetailWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // The level is read once here, so a later change to textSizeIndex does not affect an
        // existing view.
        getSettings().setTextZoom(TEXT_ZOOMS[PushConfig.textSizeIndex]);
    }

    public boolean isReady() {
        // getContentHeight stays 0 until the loaded content has been laid out.
        return getContentHeight() > 0;
    }
}
