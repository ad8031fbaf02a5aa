/*
 * A PopupWindow that can only be made through its Builder, which sizes it to its content and gives
 * it a transparent background. The setters chain, and build hands back the window.
 */
package com.app.wantoutiao.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 自适应内容大小的弹出窗口
 */
public class PopWindow extends PopupWindow {

    /**
     * Private so every instance goes through Builder and gets its defaults.
     */
    private PopWindow(Context context) {
        super(context);
    }

    public static class Builder {

        private final PopWindow popWindow;

        public Builder(Context context) {
            popWindow = new PopWindow(context);
            popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // On older platform versions, PopupWindow only dismisses on outside touches and the
            // back key when a background is set; a transparent one enables this without drawing
            // anything.
            popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        public Builder setContentView(View view) {
            popWindow.setContentView(view);
            return this;
        }

        /**
         * 点击窗口外部时关闭
         */
        public Builder setOutsideTouchable(boolean touchable) {
            popWindow.setOutsideTouchable(touchable);
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            popWindow.setFocusable(focusable);
            return this;
        }

        /**
         * Returns the same instance each time, so calling build twice gives one window, not two.
         */
        public PopWindow build() {
            return popWindow;
        }
    }
}
