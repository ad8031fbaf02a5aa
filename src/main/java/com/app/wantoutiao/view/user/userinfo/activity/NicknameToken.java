/*
 * Gson type token for the nickname update. NicknameCallback casts the parsed result to this raw
 * DataBean.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import com.app.wantoutiao.base.bean.DataBean;

/**
 * Raw DataBean as response type, since only its error flag and message are read.
 */
class NicknameToken extends com.google.gson.reflect.TypeToken<DataBean> {

    final EditorUserInfoActivity activity;

    NicknameToken(EditorUserInfoActivity activity) {
        this.activity = activity;
    }
}
