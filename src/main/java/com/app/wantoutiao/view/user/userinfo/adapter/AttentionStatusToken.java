/*
 * A Gson TypeToken for DataBean<AttentionStautsBean> replies that also keeps a reference to an
 * adapter.
 */
package com.app.wantoutiao.view.user.userinfo.adapter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.AttentionStautsBean;

class AttentionStatusToken extends com.google.gson.reflect.TypeToken<DataBean<AttentionStautsBean>> {

    final AttentionFansAdapter adapter;

    AttentionStatusToken(AttentionFansAdapter adapter){
        this.adapter = adapter;
    }
}
