/*
 * Click listener that removes the clicked view from its parent, so the overlay it is set on
 * disappears after one tap.
 */
package com.app.wantoutiao.view.newsdetail;

import android.view.View;
import android.view.ViewGroup;

/**
 * 点一下引导图就移除它
 */
class GuideDismissListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    GuideDismissListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((ViewGroup) v.getParent()).removeView(v);
    }
}
