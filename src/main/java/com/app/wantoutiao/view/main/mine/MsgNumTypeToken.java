/*
 * Gson type token for DataBean<MsgNum>; its getType lets loadMsgNum's response be parsed with the
 * full generic type.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.MsgNum;

class MsgNumTypeToken extends com.google.gson.reflect.TypeToken<DataBean<MsgNum>> {
    final MineFragment fragment;

    MsgNumTypeToken(final MineFragment fragment) {
        this.fragment = fragment;
    }
}
