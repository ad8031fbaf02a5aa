package com.app.wantoutiao.view.main.mine;

import com.app.utils.guideview.GuideBuilder;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.FragmentBinder;
import com.app.wantoutiao.manager.PrefsManager;

/**
 * Advances the guide one step each time a step is dismissed.
 */
class GuideStepListener implements GuideBuilder.OnVisibilityChangedListener {
    final MineFragment fragment;

    GuideStepListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onDismissed() {
        fragment.guideStep++;
        // At step 4 the scroll is posted, so it runs after this handler returns on the UI thread.
        if (fragment.guideStep == 4) {
            fragment.scrollView.getPullRootView().post(new ScrollToBottomRunnable(this));
        }
        // showGuide sees the already incremented step, including 5.
        fragment.showGuide();
        // after the last step the guide is marked as shown
        if (fragment.guideStep == 5) {
            PrefsManager.getInstance().putBoolean(PrefKeys.SIGN_AND_BIND, true);
            if (FragmentBinder.getInstance().getCurrentTab() == 3) {
                FragmentBinder.getInstance().onPageShown(fragment.getActivity(), "1");
            }
        }
    }
}
