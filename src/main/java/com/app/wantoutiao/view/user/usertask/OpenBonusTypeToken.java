/*
 * Gson type token for the open-bonus answer, DataBean of OpenBouns; its activity field is only
 * stored.
 */
package com.app.wantoutiao.view.user.usertask;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.OpenBouns;

class OpenBonusTypeToken extends com.google.gson.reflect.TypeToken<DataBean<OpenBouns>> {
    final TaskActivity activity;

    OpenBonusTypeToken(TaskActivity activity) {
        this.activity = activity;
    }
}
