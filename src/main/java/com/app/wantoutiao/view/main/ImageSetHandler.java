/*
 * Runs on the looper passed in, the activity's main looper as ImageLoadCallback supplies it. It
 * casts the message's obj to a Bitmap and puts that into the activity's floating icon, then makes
 * the icon visible and attaches the activity's shared click listener.
 */
package com.app.wantoutiao.view.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class ImageSetHandler extends Handler {
    final ImageLoadCallback owner;

    ImageSetHandler(ImageLoadCallback owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bm = (Bitmap) msg.obj;
        owner.activity.floatingIcon.setImageBitmap(bm);
        owner.activity.floatingIcon.setVisibility(View.VISIBLE);
        owner.activity.floatingIcon.setOnClickListener(owner.activity.clickListener);
    }
}
