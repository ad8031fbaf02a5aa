/*
 * Horizontal column strip that tracks whether more content lies on either side. init stores the
 * inner layout and the two shade views and computes a width per column. updateShades runs after
 * every scroll and layout: it shows the left shade once the strip is scrolled away from its start
 * and the right shade while content extends past the visible edge. Until init runs, those updates
 * do nothing.
 */
package com.app.wantoutiao.custom.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 顶部栏目条: 可横向滚动，左右两端的阴影在还能往那边滚时显示
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /** 一屏最多放下的栏目数 */
    private static final int MAX_VISIBLE = 5;

    private View content;
    private ImageView shadeLeft;
    private ImageView shadeRight;
    private int itemWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param screenWidth 屏幕宽度，按栏目数平分(最多一屏 {@link #MAX_VISIBLE} 个)得到栏目宽度
     * @param count       栏目数
     * @param content     放栏目的布局
     * @param more        栏目条右边的"更多"按钮(可为 null)，由调用方布局
     * @param column      整个栏目条，由调用方布局
     */
    public void init(Activity activity, int screenWidth, int count, LinearLayout content, ImageView shadeLeft,
                     ImageView shadeRight, View more, RelativeLayout column) {
        this.content = content;
        this.shadeLeft = shadeLeft;
        this.shadeRight = shadeRight;
        // Width 1080 with 8 columns caps at 5, giving 216 each; 3 columns give 360; a count of 0
        // is raised to 1, which avoids dividing by zero and gives 1080.
        itemWidth = screenWidth / Math.max(1, Math.min(count, MAX_VISIBLE));
        updateShades();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades();
    }

    private void updateShades() {
        // onLayout and onScrollChanged can run before init, so these fields may still be null.
        if (content == null || shadeLeft == null || shadeRight == null) {
            return;
        }
        int scrollX = getScrollX();
        shadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        // Scroll 200, view width 1080 and content 1500 give 1280 < 1500, so the shade shows; at
        // scroll 420 the sum equals 1500 and it hides.
        shadeRight.setVisibility(scrollX + getWidth() < content.getWidth() ? View.VISIBLE : View.GONE);
    }
}
