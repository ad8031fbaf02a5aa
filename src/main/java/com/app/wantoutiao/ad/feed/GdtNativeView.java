/*
 * GDT native ad item that shows an ad handed over through bindAd, or requests one for its slot
 * through loadAd. Binding fills and tags the views, reports exposure through onExposured and
 * enables clicks. Clicks are forwarded through onClicked to the bound data.
 */
package com.app.wantoutiao.ad.feed;

import android.content.Context;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdItemView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/**
 * <b>类描述：</b>广点通原生广告条目: 绑定广告数据, 或自己向广点通请求一条
 */
public class GdtNativeView extends AdItemView implements View.OnClickListener, NativeAD.NativeAdListener {
    private NativeADDataRef response;

    public GdtNativeView(Context context, int layoutRes, int width, int height) {
        super(context, layoutRes, width, height);
    }

    public void bindAd(NativeADDataRef response) {
        this.response = response;
        // The views are filled and tagged before exposure is reported for this view.
        showAd(response, response.getTitle(), response.getImgUrl(), response.getDesc(), R.drawable.guangdiantong);
        response.onExposured(this);
        setOnClickListener(this);
    }

    /**
     * Returns whatever is bound now. The requested ad is bound later in onADLoaded.
     */
    public NativeADDataRef loadAd(String adId, String style) {
        new NativeAD(getContext(), adId, this).loadAD(1);
        return response;
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Only the first ad is shown; an empty list or onNoAD changes nothing.
        if (list != null && list.size() > 0) {
            bindAd(list.get(0));
        }
    }

    @Override
    public void onNoAD(int errorCode) {
    }

    @Override
    public void onClick(View v) {
        response.onClicked(v);
    }
}
