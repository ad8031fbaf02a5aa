/*
 * Reports a click to the stored AdData through onAdClick. The stored context is cast to Activity,
 * so it must be an Activity, or the click throws ClassCastException.
 */
package com.app.wantoutiao.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sogou.feedads.api.AdData;

final class SogouAdClickListener implements View.OnClickListener{
    final AdData adData;
    final Context context;
    SogouAdClickListener(AdData adData,Context context){
        this.adData=adData;
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        adData.onAdClick((Activity) context);
    }
}
