/*
 * A recommended gallery: its article id, its title and a single cover image string, unlike the
 * thumbnail array in NewsEntity.
 */
package com.app.wantoutiao.bean.news;

/**
 * 图集详情页推荐的图集
 */
public class RecommendGalleryEntity {

    private String articleId;
    private String articleTitle;
    private String articleThumb;//封面

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleThumb() {
        return articleThumb;
    }
}
