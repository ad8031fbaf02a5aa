package com.app.wantoutiao.view.main.fragment;

import android.view.View;

/**
 * Task that hides the notice view of the news list fragment.
 */
class HideNoticeTask implements Runnable {
    final NewsListFragment fragment;

    HideNoticeTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the notice frees its layout space.
        this.fragment.noticeView.setVisibility(View.GONE);
    }
}
