/*
 * Forwards a view click to the stored NativeADDataRef's onClicked, passing the clicked view.
 */
package com.app.wantoutiao.ad;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

final class NativeRefClickListener implements View.OnClickListener{
    final NativeADDataRef ref;

    NativeRefClickListener(NativeADDataRef ref) {
        this.ref=ref;
    }

    @Override
    public void onClick(View v) {
        ref.onClicked(v);
    }
}
