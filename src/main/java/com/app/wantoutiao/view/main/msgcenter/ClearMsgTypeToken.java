/*
 * Gson type token whose getType() has the clear-messages reply parsed as a plain DataBean.
 */
package com.app.wantoutiao.view.main.msgcenter;

import com.app.wantoutiao.base.bean.DataBean;

class ClearMsgTypeToken extends com.google.gson.reflect.TypeToken<DataBean> {

    final UserMsgActivity activity;

    ClearMsgTypeToken(UserMsgActivity activity) {
        this.activity = activity;
    }
}
