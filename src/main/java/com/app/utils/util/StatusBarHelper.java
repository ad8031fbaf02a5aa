/*
 * Adds a coloured view across the top of the window's decor view, sized to the system status bar
 * height and hidden until setEnabled(true). The decor view is cast to ViewGroup, and the view is
 * added with FrameLayout params.
 */
package com.app.utils.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下的状态栏着色: 在窗口顶部铺一条状态栏高度的色块
 */
public class StatusBarHelper {

    private final View tintView;

    public StatusBarHelper(Activity activity) {
        int height = 0;
        // The height comes from the platform's status bar dimension resource. If that resource is
        // not found, the height stays 0 and the strip takes no space.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        tintView = new View(activity);
        tintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
    }

    public void setEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * @param colorRes 颜色资源
     */
    public void setColor(int colorRes) {
        // Takes a colour resource id, not a colour value.
        tintView.setBackgroundColor(tintView.getResources().getColor(colorRes));
    }
}
