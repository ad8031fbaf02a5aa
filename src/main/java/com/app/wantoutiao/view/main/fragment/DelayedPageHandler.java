/*
 * Moves the video home pager to the page carried as an Integer in message.obj, after capping it at
 * the last real page.
 */
package com.app.wantoutiao.view.main.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that switches the view pager to the page carried in the message.
 */
class DelayedPageHandler extends Handler {
    final VideoHomeFragment parent;

    DelayedPageHandler(VideoHomeFragment parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            int page = ((Integer)message.obj).intValue();
            // A page past fragments size minus two, or past the last tab index, becomes size minus
            // two. With 3 tabs and 5 fragments, page 4 becomes 3.
            if(page > this.parent.fragments.size() - 2 || page > this.parent.tabContainer.getChildCount() - 1) {
                page = this.parent.fragments.size() - 2;
            }

            this.parent.viewPager.setCurrentItem(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
