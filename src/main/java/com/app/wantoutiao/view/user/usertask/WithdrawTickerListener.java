/*
 * Listens to the ticker's animation and asks the activity for more withdraw messages; only the end
 * of an animation has an effect.
 */
package com.app.wantoutiao.view.user.usertask;

import android.view.animation.Animation;

/**
 * Withdraw ticker: once the last message has scrolled in, the next page is asked for, until three
 * requests in a row brought nothing new.
 */
class WithdrawTickerListener implements Animation.AnimationListener {
    final TaskActivity activity;

    WithdrawTickerListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both must hold: the last child is shown and retryCount is below 3. For example, with 5
        // children only index 4 triggers a load, and once retryCount reaches 3 no load follows.
        if (activity.marqueeView.getDisplayedChild() == activity.marqueeView.getChildCount() - 1 && activity.retryCount < 3) {
            activity.loadWithdrawMsg();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
