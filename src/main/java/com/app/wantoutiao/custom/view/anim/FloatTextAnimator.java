/*
 * Shows a short text that rises from a given view and fades out, drawn on top of the activity's
 * content frame. setFloatText stores the text, colour and size in fields, and every later show
 * call reuses them, so it must be called first. Each show creates a fresh TextView, so overlapping
 * calls each animate their own copy.
 */
package com.app.wantoutiao.custom.view.anim;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 在一个View上方飘起并淡出的文字, 如点赞的"+1"
 */
public class FloatTextAnimator {

    private final Activity activity;
    private String text;
    private int color;
    private int sp;

    public FloatTextAnimator(Activity activity) {
        this.activity = activity;
    }

    public void setFloatText(String text, int color, int sp) {
        this.text = text;
        this.color = color;
        this.sp = sp;
    }

    /**
     * 从 anchor 的位置飘起, 结束后移除
     */
    public void show(View anchor) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView floatView = new TextView(activity);
        floatView.setText(text);
        floatView.setTextColor(color);
        floatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int[] anchorPos = new int[2];
        int[] contentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        content.getLocationInWindow(contentPos);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts window coordinates into coordinates inside the content frame and starts the
        // text at the anchor's horizontal centre. For example, an anchor at x=300 in the window
        // with width 100, and content at x=0, gives leftMargin 350 for the text's left edge.
        params.leftMargin = anchorPos[0] - contentPos[0] + anchor.getWidth() / 2;
        params.topMargin = anchorPos[1] - contentPos[1];
        content.addView(floatView, params);
        // The text rises by twice the anchor's height while fading to fully transparent over 800
        // ms. The end action removes the TextView so that repeated taps do not leave invisible
        // views in the content frame.
        floatView.animate().translationY(-anchor.getHeight() * 2).alpha(0).setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                content.removeView(floatView);
            }
        });
    }
}
