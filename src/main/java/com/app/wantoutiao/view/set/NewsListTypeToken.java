/*
 * Subclasses Gson's TypeToken so that the full generic type DataBean<NewsList> is kept at runtime
 * for parsing.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsList;

class NewsListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NewsList>> {

    final SearchActivity activity;

    NewsListTypeToken(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }
}
