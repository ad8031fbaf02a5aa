/*
 * Gson type token that describes the sign-in answer as DataBean of BonusInfo; the activity field
 * is only stored.
 */
package com.app.wantoutiao.view.user.usertask;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.BonusInfo;

class DaySignTypeToken extends com.google.gson.reflect.TypeToken<DataBean<BonusInfo>> {
    final TaskActivity activity;

    DaySignTypeToken(TaskActivity activity) {
        this.activity = activity;
    }
}
