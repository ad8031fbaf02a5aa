/*
 * Read-only record of one promotion: its image, the article id and type it refers to, and a jump
 * URL.
 */
package com.app.wantoutiao.bean.config;

/**
 * 我的页投放的活动
 */
public class ServiceDeliveryData {

    private String thumb;//活动图片
    private String articleId;
    private String articleType;
    private String jumpUrl;

    public String getThumb() {
        return thumb;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
