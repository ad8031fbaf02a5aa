/*
 * Subclasses Gson's TypeToken so that the full generic type DataBean<SearchHotList> is kept at
 * runtime for parsing.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.SearchHotList;

class HotWordsTypeToken extends com.google.gson.reflect.TypeToken<DataBean<SearchHotList>> {
    final SearchActivity activity;

    HotWordsTypeToken(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }
}
