/*
 * Captures DataBean of UserTask as a Gson type, keeping the generic argument that erasure would
 * drop.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserTask;

class UserTaskTypeToken extends com.google.gson.reflect.TypeToken<DataBean<UserTask>> {
    final MineFragment fragment;

    UserTaskTypeToken(MineFragment mineFragment) {
        fragment = mineFragment;
    }
}
