/*
 * Subclassing TypeToken captures DataBean<NewsList>, so getType() gives the full generic type
 * loadData passes with the news list request.
 */
package com.app.wantoutiao.view.main.fragment;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsList;

/**
 * Carries the generic type DataBean<NewsList>.
 */
class NewsListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NewsList>> {
    /**
     * Holds the owning fragment. The class adds nothing beyond its type argument.
     */
    final NewsListFragment fragment;

    NewsListTypeToken(NewsListFragment fragment) {
        this.fragment = fragment;
    }
}
