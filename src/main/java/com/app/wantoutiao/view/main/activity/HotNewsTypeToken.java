/*
 * Subclassing TypeToken captures DataBean<HotNews24HoursBean>, so getType() gives the full generic
 * type for parsing the response.
 */
package com.app.wantoutiao.view.main.activity;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.HotNews24HoursBean;

/**
 * Carries the response type DataBean<HotNews24HoursBean> of the importantNews request.
 */
class HotNewsTypeToken extends com.google.gson.reflect.TypeToken<DataBean<HotNews24HoursBean>> {
    final HotNews24HoursActivity activity;

    HotNewsTypeToken(HotNews24HoursActivity activity) {
        this.activity = activity;
    }
}
