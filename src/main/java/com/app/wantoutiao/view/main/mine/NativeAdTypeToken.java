/*
 * Captures DataBean of NativedList as a Gson type, keeping the generic argument that erasure would
 * drop.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.ad.NativedList;

class NativeAdTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NativedList>> {
    final MineFragment fragment;

    NativeAdTypeToken(MineFragment mineFragment) {
        fragment = mineFragment;
    }
}
