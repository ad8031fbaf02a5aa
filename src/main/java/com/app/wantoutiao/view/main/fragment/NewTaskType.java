/*
 * Subclassing TypeToken captures DataBean<NewTaskBean>, the body NewTaskCallback casts to.
 */
package com.app.wantoutiao.view.main.fragment;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.NewTaskBean;

class NewTaskType extends com.google.gson.reflect.TypeToken<DataBean<NewTaskBean>> {
    final TaskFragment fragment;

    NewTaskType(TaskFragment fragment) {
        this.fragment = fragment;
    }
}
