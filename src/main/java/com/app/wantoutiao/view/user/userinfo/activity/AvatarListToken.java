/*
 * Subclassing Gson's TypeToken keeps DataBean<List<AvatarBean>> available at runtime, so the list
 * reply parses with its element type.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.AvatarBean;

import java.util.List;

/**
 * Response type of the preset avatar list.
 */
class AvatarListToken extends com.google.gson.reflect.TypeToken<DataBean<List<AvatarBean>>> {

    final AvatarActivity activity;

    AvatarListToken(AvatarActivity activity) {
        this.activity = activity;
    }
}
