/*
 * Builds and shows a non-cancelable guide overlay that highlights the home fragment's chest icon.
 * It has a single bottom-anchored image page and fades out on exit, and its dismissal is recorded
 * through GuideListener.
 */
package com.app.wantoutiao.view.main.fragment;

import com.app.utils.guideview.Guide;
import com.app.utils.guideview.GuideBuilder;
import com.app.wantoutiao.R;
import com.app.wantoutiao.view.main.mine.GuidePage;

/**
 * Runnable that shows the guide overlay.
 */
class GuideShowTask implements Runnable {
    final HomeFragment fragment;

    GuideShowTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(this.fragment.chestIcon).setAlpha(150).setTargetCorner(10).setTargetPadding(2).setOverlayTarget(false).setOutsideTouchable(false);
        builder.setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideListener(this));
        builder.addComponent(new GuidePage(R.drawable.guide_f, Guide.ANCHOR_BOTTOM, Guide.FIT_START, 0, 0));
        Guide guideView = builder.createGuide();
        guideView.setCancelable(false);
        // Uses the activity stored by the fragment, and falls back to getActivity() when that
        // field is null.
        guideView.show(this.fragment.activity == null?this.fragment.getActivity():this.fragment.activity);
    }
}
