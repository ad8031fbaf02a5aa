package com.app.wantoutiao.view.main.mine;

/**
 * Posted by GuideStepListener at guide step 4 to scroll the page to its bottom.
 */
class ScrollToBottomRunnable implements Runnable {
    final GuideStepListener guideListener;

    ScrollToBottomRunnable(GuideStepListener guideStepListener) {
        guideListener = guideStepListener;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN
        guideListener.fragment.scrollView.getPullRootView().fullScroll(130);
    }
}
