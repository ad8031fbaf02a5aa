/*
 * Captures DataBean of MyShareBean as a Gson type, keeping the generic argument that erasure would
 * drop.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.share.MyShareBean;

class ShareInfoTypeToken extends com.google.gson.reflect.TypeToken<DataBean<MyShareBean>> {
    final MineFragment fragment;

    ShareInfoTypeToken(MineFragment mineFragment) {
        fragment = mineFragment;
    }
}
