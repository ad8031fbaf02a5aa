/*
 * Gson type token for the withdraw ticker answer, a DataBean holding a list of strings.
 */
package com.app.wantoutiao.view.user.usertask;

import com.app.wantoutiao.base.bean.DataBean;

import java.util.List;

class WithdrawMsgTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<String>>> {
    final TaskActivity activity;

    WithdrawMsgTypeToken(TaskActivity activity) {
        this.activity = activity;
    }
}
