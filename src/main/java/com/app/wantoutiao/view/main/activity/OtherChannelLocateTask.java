/*
 * Runs once when a channel in the other grid is tapped. It reads where the user grid's last
 * visible child sits in the window. It then has ChannelActivity.moveItem fly the snapshot there
 * from startLocation and drops the item at position from otherAdapter.
 */
package com.app.wantoutiao.view.main.activity;

import android.view.View;
import android.widget.ImageView;

import com.app.wantoutiao.bean.config.ChannelItem;

/**
 * The other-grid side of ChannelItemLocateTask: flies the tapped channel to the user grid's new
 * last slot and takes it out of the other grid.
 */
class OtherChannelLocateTask implements Runnable {
    final ChannelActivity activity;
    final ImageView imageView;
    final int[] startLocation;
    final ChannelItem channelItem;
    final int position;

    OtherChannelLocateTask(ChannelActivity activity, ImageView imageView, int[] startLocation, ChannelItem channelItem, int position) {
        this.activity = activity;
        this.imageView = imageView;
        this.startLocation = startLocation;
        this.channelItem = channelItem;
        this.position = position;
    }

    @Override
    public void run() {
        int[] endLocation = new int[2];
        // getChildAt indexes visible children only, so the adapter position is turned into a child
        // index: with positions 3 to 10 visible, child 7 is the last one.
        View lastItem = activity.userGrid.getChildAt(activity.userGrid.getLastVisiblePosition()
                - activity.userGrid.getFirstVisiblePosition());
        lastItem.getLocationInWindow(endLocation);
        // Passing otherGrid as the source makes MoveAnimationListener reveal the item in
        // userAdapter when the flight ends.
        activity.moveItem(imageView, startLocation, endLocation, channelItem, activity.otherGrid);
        // Uses the position captured at tap time; the item is removed after the animation has been
        // started from startLocation.
        activity.otherAdapter.remove(position);
    }
}
