/*
 * One carousel page: the article id to open and its title.
 */
package com.app.wantoutiao.bean.news;

/**
 * 视频频道头部轮播的一页
 */
public class HeadPic {

    private String articleId;
    private String articleTitle;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }
}
