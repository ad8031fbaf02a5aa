/*
 * Gson type token describing DataBean<NewsEntity> for the push-news response.
 */
package com.app.wantoutiao.receiver;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsEntity;

class NewsTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NewsEntity>> {

}
