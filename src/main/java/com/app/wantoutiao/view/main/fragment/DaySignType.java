/*
 * Subclassing TypeToken captures DataBean<BonusInfo>, the body that DaySignCallback casts to.
 */
package com.app.wantoutiao.view.main.fragment;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.BonusInfo;

class DaySignType extends com.google.gson.reflect.TypeToken<DataBean<BonusInfo>> {
    final TaskFragment fragment;

    DaySignType(TaskFragment fragment) {
        this.fragment = fragment;
    }
}
