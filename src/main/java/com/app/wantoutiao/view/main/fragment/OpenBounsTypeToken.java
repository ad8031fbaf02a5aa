/*
 * Subclassing TypeToken captures DataBean<OpenBouns> and keeps the TaskFragment that created it.
 */
package com.app.wantoutiao.view.main.fragment;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.OpenBouns;

class OpenBounsTypeToken extends com.google.gson.reflect.TypeToken<DataBean<OpenBouns>> {

    final TaskFragment owner;

    OpenBounsTypeToken(TaskFragment fragment) {
        owner = fragment;
    }
}
