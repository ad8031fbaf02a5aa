/*
 * Gives the head-change request its Gson type token. ChangeHeadCallback casts the parsed result to
 * this same raw DataBean.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import com.app.wantoutiao.base.bean.DataBean;

/**
 * Raw DataBean as response type, since only its error flag and message are read.
 */
class ChangeHeadToken extends com.google.gson.reflect.TypeToken<DataBean> {

    final AvatarActivity activity;

    ChangeHeadToken(AvatarActivity activity) {
        this.activity = activity;
    }
}
