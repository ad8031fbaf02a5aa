/*
 * Scrolls the fragment's pull scroll view to the bottom; GuideStepListener posts it to that view
 * at guide step 4.
 */
package com.app.wantoutiao.view.main.mine;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final GuideStepListener guideListener;

    ScrollToBottomRunnable(GuideStepListener guideStepListener) {
        guideListener = guideStepListener;
    }

    @Override
    public void run() {
        guideListener.fragment.scrollView.getPullRootView().fullScroll(View.FOCUS_DOWN);
    }
}
