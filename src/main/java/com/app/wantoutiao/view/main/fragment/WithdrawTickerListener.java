/*
 * Listens to the TaskFragment withdraw marquee's animations and acts only when one ends, asking
 * the fragment to load more messages.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.animation.Animation;

/**
 * Withdraw ticker: once the last message has scrolled in, the next page is asked for, until three
 * requests in a row brought nothing new.
 */
class WithdrawTickerListener implements Animation.AnimationListener {
    final TaskFragment fragment;

    WithdrawTickerListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // getChildCount() - 1 is the last child, so loading fires once per pass, right after the
        // final message has animated in.
        if (fragment.marqueeView.getDisplayedChild() == fragment.marqueeView.getChildCount() - 1 && fragment.requestCount < 3) {
            fragment.loadWithdrawMsg();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
