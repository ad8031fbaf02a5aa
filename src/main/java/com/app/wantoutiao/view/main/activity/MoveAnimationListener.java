/*
 * Listens to the animation that carries a channel snapshot from one ChannelActivity grid to the
 * other. Start sets activity.animating and end clears it. At the end, the snapshot and its layer
 * are taken off the window's decor view in that order, and the destination adapter is told to show
 * its item.
 */
package com.app.wantoutiao.view.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

/**
 * Blocks taps while a channel flies between the grids; at the end removes the flying snapshot's
 * layer and shows the channel in the grid it flew to (the one that is not gridView, the grid it
 * left).
 */
class MoveAnimationListener implements Animation.AnimationListener {
    final ChannelActivity activity;
    final ViewGroup layer;
    final View movedView;
    final GridView gridView;

    MoveAnimationListener(ChannelActivity activity, ViewGroup layer, View movedView, GridView gridView) {
        this.activity = activity;
        this.layer = layer;
        this.movedView = movedView;
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Stays true until onAnimationEnd runs, so taps are blocked for the whole flight.
        activity.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The snapshot is removed from its layer before the layer leaves the decor view, so
        // neither stays attached.
        layer.removeView(movedView);
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(layer);
        // gridView is the source grid: a channel leaving userGrid lands in otherGrid, so
        // otherAdapter shows its item; any other source reveals userAdapter's item.
        if (gridView == activity.userGrid) {
            activity.otherAdapter.setVisible(true);
        } else {
            activity.userAdapter.setVisible(true);
        }
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
