/*
 * Forwards a view click to the stored NativeResponse's handleClick, with the clicked view as the
 * argument.
 */
package com.app.wantoutiao.ad;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

final class NativeResponseClickListener implements View.OnClickListener{
    final NativeResponse response;
    NativeResponseClickListener(NativeResponse response){
        this.response=response;
    }

    @Override
    public void onClick(View v) {
        response.handleClick(v);
    }
}
