/*
 * A Gson TypeToken that captures the generic response type DataBean<NewsList> and also stores the
 * MainActivity it was made for.
 */
package com.app.wantoutiao.view.main;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsList;

/**
 * Carries the response type DataBean<NewsList> for the request in loadOutAppNews.
 */
class NewsListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NewsList>> {
    final MainActivity activity;

    NewsListTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
