/*
 * One topic page: the topic's own info and a page of its news rows.
 */
package com.app.wantoutiao.bean.news;

import java.util.List;

/**
 * 专题一页的数据
 */
public class TopicNewsList {

    private TopicsInforBean articleInfo;//专题信息
    private List<NewsEntity> newsList;

    public TopicsInforBean getArticleInfo() {
        return articleInfo;
    }

    public List<NewsEntity> getNewsList() {
        return newsList;
    }
}
