/*
 * Selects the clicked column tab of the video home fragment and deselects the others. It also
 * stops all video playback and moves the pager to the tab index plus one, which skips the leading
 * padding page.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

import com.app.wantoutiao.videoplayer.VideoPlayer;

/**
 * Click listener for column tab items in video home.
 */
class ColumnTabClickListener implements View.OnClickListener {
    final VideoHomeFragment parent;

    ColumnTabClickListener(VideoHomeFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        for(int i = 0; i < this.parent.tabContainer.getChildCount(); ++i) {
            View child = this.parent.tabContainer.getChildAt(i);
            if(child != view) {
                child.setSelected(false);
            } else {
                VideoPlayer.releaseAll();
                child.setSelected(true);
                this.parent.viewPager.setCurrentItem(i + 1);
                if(view != null && view.getTag() != null) {
                    // This runs after setCurrentItem, so onShowView refreshes the newly selected
                    // page. An untagged view is only tagged instead.
                    this.parent.onShowView(null);
                } else if(view != null) {
                    view.setTag("true");
                }
            }
        }

    }
}
