/*
 * Vertical message ticker built on ViewFlipper. startWithList rebuilds one single-line, ellipsized
 * TextView per message, installs slide-up in and out animations, and flips every INTERVAL
 * milliseconds.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的公告条(提现播报): 一次一条，由下往上轮换
 */
public class MarqueeView extends ViewFlipper {

    /** 每条停留的时间 */
    private static final int INTERVAL = 3000;
    private static final long ANIM_DURATION = 500L;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换成这些消息并开始轮换
     *
     * @param listener 每条消息滚入时的动画监听; 用 {@link #getDisplayedChild()} 可知滚入的是第几条
     */
    public void startWithList(List<String> messages, Animation.AnimationListener listener) {
        // Stopping and clearing first makes a repeated call replace the list instead of appending
        // to it.
        stopFlipping();
        removeAllViews();
        for (String message : messages) {
            TextView text = new TextView(getContext());
            text.setText(message);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The incoming view moves from one view height below into place, while the outgoing view
        // moves from place to one height above, so the two slide together over 500 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // Set on the in animation only, so it reports incoming messages, not outgoing ones.
        in.setAnimationListener(listener);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
        setFlipInterval(INTERVAL);
        // With one message it just stays shown; an empty list leaves the flipper empty and still.
        if (messages.size() > 1) {
            startFlipping();
        }
    }
}
