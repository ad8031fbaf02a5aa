/*
 * Click listener that opens WebActivity for a NativeAd, passing the ad's jump URL in the "url"
 * extra and starting it from the context given at construction.
 */
package com.app.wantoutiao.ad;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

final class NativeAdClickListener implements View.OnClickListener{
    final NativeAd ad;
    final Context context;
    NativeAdClickListener(Context context,NativeAd ad){
        this.context=context;
        this.ad=ad;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", ad.getJumpUrl());
        context.startActivity(intent);
    }
}
