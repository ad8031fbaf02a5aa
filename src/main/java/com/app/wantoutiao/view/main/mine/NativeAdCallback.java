/*
 * Handles the native-ad response for the mine screen. When a successful response has at least one
 * promoted ad, the first one is stored on the fragment and refreshAd runs. An error, a failed
 * response, an empty or null list, or a null first entry hides the ad layout instead.
 */
package com.app.wantoutiao.view.main.mine;

import android.view.View;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.ad.NativedList;
import com.app.wantoutiao.callback.RequestCallback;

class NativeAdCallback extends RequestCallback {
    final MineFragment fragment;

    NativeAdCallback(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        handleNativeAds((DataBean) obj);
    }

    @Override
    public void onError(VolleyError error) {
        if (fragment.adLayout != null) {
            fragment.adLayout.setVisibility(View.GONE);
        }
    }

    public void handleNativeAds(DataBean<NativedList> dataBean) {
        if (dataBean.noErrorData()) {
            NativedList data = dataBean.getData();
            // Only index 0 is used; any further ads in the list are ignored.
            if (!(data.getPromoteAdList() == null || data.getPromoteAdList().size() <= 0)) {
                fragment.nativeAd = data.getPromoteAdList().get(0);
                if (fragment.nativeAd != null) {
                    fragment.refreshAd();
                    return;
                }
            }
        }
        if (fragment.adLayout != null) {
            fragment.adLayout.setVisibility(View.GONE);
        }
    }
}
