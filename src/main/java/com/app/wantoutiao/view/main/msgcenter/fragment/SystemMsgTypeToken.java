/*
 * Gson type token whose getType() has a system-inform reply parsed as a DataBean holding a list of
 * SystemMsgBean, the shape SystemMsgCallback casts to.
 */
package com.app.wantoutiao.view.main.msgcenter.fragment;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.SystemMsgBean;

import java.util.List;

class SystemMsgTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<SystemMsgBean>>> {

    final SystemMsgFragment fragment;

    SystemMsgTypeToken(SystemMsgFragment fragment) {
        this.fragment = fragment;
    }
}
