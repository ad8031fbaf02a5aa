/*
 * The title and news rows of the 24-hour headlines block.
 */
package com.app.wantoutiao.bean.news;

import java.util.List;

/**
 * 24小时要闻
 */
public class HotNews24HoursBean {

    private String title;//列表头和吸顶头的标题
    private List<NewsEntity> newsList;

    public String getTitle() {
        return title;
    }

    public List<NewsEntity> getNewsList() {
        return newsList;
    }
}
