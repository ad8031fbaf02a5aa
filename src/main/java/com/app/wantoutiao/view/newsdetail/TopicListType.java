/*
 * Gson type token for NewsTopicsActivity's topic list reply; subclassing TypeToken keeps the
 * generic argument available at runtime.
 */
package com.app.wantoutiao.view.newsdetail;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.TopicNewsList;
import com.google.gson.reflect.TypeToken;

/**
 * 专题文章列表的返回类型 DataBean<TopicNewsList>
 */
class TopicListType extends TypeToken<DataBean<TopicNewsList>> {
    final NewsTopicsActivity activity;

    TopicListType(NewsTopicsActivity activity) {
        this.activity = activity;
    }
}
