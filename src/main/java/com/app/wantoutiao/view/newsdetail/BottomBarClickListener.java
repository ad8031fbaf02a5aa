/*
 * Click listener that forwards every click to ImageDetailCommentActivity.showCommentDialog,
 * whatever view was tapped.
 */
package com.app.wantoutiao.view.newsdetail;

import android.view.View;

/**
 * 底部"写评论"栏: 打开评论输入框
 */
class BottomBarClickListener implements View.OnClickListener {
    final ImageDetailCommentActivity activity;

    BottomBarClickListener(ImageDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCommentDialog();
    }
}
