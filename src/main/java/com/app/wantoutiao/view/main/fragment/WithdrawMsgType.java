/*
 * Gson type token for a DataBean holding a list of strings; it also keeps the TaskFragment it was
 * built with.
 */
package com.app.wantoutiao.view.main.fragment;

import com.app.wantoutiao.base.bean.DataBean;

import java.util.List;

class WithdrawMsgType extends com.google.gson.reflect.TypeToken<DataBean<List<String>>> {
    final TaskFragment fragment;

    WithdrawMsgType(TaskFragment fragment) {
        this.fragment = fragment;
    }
}
