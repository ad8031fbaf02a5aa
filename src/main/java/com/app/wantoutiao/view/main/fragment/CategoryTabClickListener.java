/*
 * Handles a click on a home fragment category tab by walking every child of its tab container and
 * deselecting all but the clicked one. For the match it stops all video playback, selects the tab
 * and moves the pager to the tab index plus one. An untagged clicked view gets tagged, while an
 * already tagged one clears the fragment's animated view instead.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

import com.app.wantoutiao.videoplayer.VideoPlayer;

/**
 * Click listener for category tab items.
 */
class CategoryTabClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    CategoryTabClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        for(int i = 0; i < this.fragment.tabContainer.getChildCount(); ++i) {
            View child = this.fragment.tabContainer.getChildAt(i);
            if(i == 0) {
                // The first child is matched against the clicked view's parent, while every later
                // child is matched against the clicked view itself.
                if(child != view.getParent()) {
                    child.setSelected(false);
                } else {
                    VideoPlayer.releaseAll();
                    child.setSelected(true);
                    this.fragment.viewPager.setCurrentItem(i + 1);
                    if(view != null && view.getTag() != null) {
                        this.fragment.setAnimatedView(null);
                    } else if(view != null) {
                        view.setTag("true");
                    }
                }
            } else if(child != view) {
                child.setSelected(false);
            } else {
                VideoPlayer.releaseAll();
                child.setSelected(true);
                this.fragment.viewPager.setCurrentItem(i + 1);
                if(view != null && view.getTag() != null) {
                    this.fragment.setAnimatedView(null);
                } else if(view != null) {
                    view.setTag("true");
                }
            }
        }

    }
}
