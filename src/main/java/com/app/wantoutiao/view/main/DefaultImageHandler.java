/*
 * Runs on the looper it is given, which ImageLoadCallback passes as the activity's main looper. On
 * any message it puts the bundled icon_huodong drawable into the activity's floating icon, shows
 * the icon and attaches the activity's shared click listener.
 */
package com.app.wantoutiao.view.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.wantoutiao.R;

class DefaultImageHandler extends Handler {
    final ImageLoadCallback owner;

    DefaultImageHandler(ImageLoadCallback owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.activity.floatingIcon.setImageResource(R.drawable.icon_huodong);
        owner.activity.floatingIcon.setVisibility(View.VISIBLE);
        owner.activity.floatingIcon.setOnClickListener(owner.activity.clickListener);
    }
}
