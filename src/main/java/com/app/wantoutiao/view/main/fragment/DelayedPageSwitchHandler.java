/*
 * Switches the home fragment's pager to the Integer page in message.obj, capped at fragments size
 * minus two. A missing or non-Integer obj is caught and only printed.
 */
package com.app.wantoutiao.view.main.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for delayed page switching.
 */
class DelayedPageSwitchHandler extends Handler {
    final HomeFragment fragment;

    DelayedPageSwitchHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            int page = ((Integer)message.obj).intValue();
            // Exceeding either limit falls back to the same cap of size minus two.
            if(page > this.fragment.fragments.size() - 2 || page > this.fragment.tabContainer.getChildCount() - 1) {
                page = this.fragment.fragments.size() - 2;
            }

            this.fragment.viewPager.setCurrentItem(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
