/*
 * List item for the server's own ads (type 5). bindAd fills the views from the NativeAd's title,
 * summary and first thumbnail. A click opens the jump URL in WebActivity and then reports the
 * click through AdManager.logAdClick with the ad's serial id.
 */
package com.app.wantoutiao.ad.h5;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdItemView;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

/**
 * <b>类描述：</b>服务端自己的广告(类型5): 缩略图和标题, 点击用网页打开并上报
 */
public class H5AdView extends AdItemView implements View.OnClickListener {
    private NativeAd nativeAd;

    public H5AdView(Context context) {
        super(context, R.layout.view_ad_item, 0, 0);
    }

    public H5AdView(Context context, int width, int height) {
        super(context, R.layout.view_ad_item, width, height);
    }

    public void bindAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // Stays an empty string when the thumbnail array is null or empty, so the image view gets
        // no real URL.
        String imageUrl = "";
        if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
            imageUrl = nativeAd.getThumbList()[0];
        }
        showAd(nativeAd, nativeAd.getTitle(), imageUrl, nativeAd.getSummary(), R.drawable.infor_list_home_ad);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        // WebActivity receives the target under the "url" extra.
        intent.putExtra("url", nativeAd.getJumpUrl());
        getContext().startActivity(intent);
        // Logged after the page is launched, with empty strings for the two remaining arguments.
        AdManager.logAdClick(nativeAd.getSerialId(), "", "");
    }
}
