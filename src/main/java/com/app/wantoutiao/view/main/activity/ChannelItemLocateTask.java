/*
 * A Runnable that finishes moving a clicked channel item. It finds where the last visible cell of
 * the activity's otherGrid sits in the window and animates the ImageView copy from startLocation
 * to that point with moveItem. It then removes the item at position from userAdapter and silently
 * drops any exception.
 */
package com.app.wantoutiao.view.main.activity;

import android.view.View;
import android.widget.ImageView;

import com.app.wantoutiao.bean.config.ChannelItem;

class ChannelItemLocateTask implements Runnable {
    final ChannelActivity activity;
    final int[] startLocation;
    final ChannelItem channelItem;
    final int position;
    final ImageView imageView;

    ChannelItemLocateTask(ChannelActivity activity, ImageView imageView, int[] startLocation, ChannelItem channelItem, int position) {
        this.activity = activity;
        this.imageView = imageView;
        this.startLocation = startLocation;
        this.channelItem = channelItem;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            //计算移动终点的位置
            int[] endLocation = new int[2];
            // Subtracting the first visible position turns an adapter position into a child index;
            // for example, with positions 3 to 10 visible, child 7 is the last cell on screen.
            View defaultChannelItem = activity.otherGrid.getChildAt(activity.otherGrid.getLastVisiblePosition()
                    - activity.otherGrid.getFirstVisiblePosition());
            defaultChannelItem.getLocationInWindow(endLocation);
            //实现Item点击位置移动动画
            activity.moveItem(imageView, startLocation, endLocation, channelItem, activity.userGrid);
            //从适配器中移除点击的Item
            activity.userAdapter.remove(position);
        } catch (Exception e) {
        }
    }
}
