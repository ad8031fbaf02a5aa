/*
 * Gson type token for the task center answer, DataBean of NewTaskBean; its activity field is only
 * stored.
 */
package com.app.wantoutiao.view.user.usertask;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.NewTaskBean;

class NewTaskTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NewTaskBean>> {
    final TaskActivity activity;

    NewTaskTypeToken(TaskActivity activity) {
        this.activity = activity;
    }
}
