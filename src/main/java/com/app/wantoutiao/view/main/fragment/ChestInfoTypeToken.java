/*
 * Subclassing TypeToken captures DataBean<ChestBean>, so getType() gives the full generic type for
 * parsing the chest info response.
 */
package com.app.wantoutiao.view.main.fragment;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;

/**
 * Carries the generic type DataBean<ChestBean>.
 */
class ChestInfoTypeToken extends com.google.gson.reflect.TypeToken<DataBean<ChestBean>> {
    /**
     * Holds the owning fragment. The class adds nothing beyond its type argument.
     */
    final HomeFragment fragment;

    ChestInfoTypeToken(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
