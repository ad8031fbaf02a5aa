/*
 * Holds a topic's header image, article count, lead text, summary and share link, all as strings
 * and read only through getters, since nothing in this class sets them.
 */
package com.app.wantoutiao.bean.news;

/**
 * 专题信息
 */
public class TopicsInforBean {

    private String banner;//专题头图
    /**
     * A string rather than a number, so callers must parse it before using it as a count.
     */
    private String articleNum;
    private String notice;//导语
    private String articleSummary;//摘要
    private String shareUrl;//专题的分享链接

    public String getBanner() {
        return banner;
    }

    public String getArticleNum() {
        return articleNum;
    }

    public String getNotice() {
        return notice;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
