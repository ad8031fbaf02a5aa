/*
 * Gson type token whose getType() has the message-count reply parsed as a DataBean carrying a
 * MsgNum payload.
 */
package com.app.wantoutiao.view.main.msgcenter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.MsgNum;

class MsgNumTypeToken extends com.google.gson.reflect.TypeToken<DataBean<MsgNum>> {

    final UserMsgActivity activity;

    MsgNumTypeToken(UserMsgActivity activity) {
        this.activity = activity;
    }
}
