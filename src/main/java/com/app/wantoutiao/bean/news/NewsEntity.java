/*
 * One list row: either a news article or an ad shown as a news row. Most fields come from the
 * server as strings, while adPosition, nativeAd and insertedData carry placement and ad data.
 * nativeToNews copies the ad's title, images, link and serial id over the news fields, so one row
 * layout can draw both kinds.
 */
package com.app.wantoutiao.bean.news;

import com.app.wantoutiao.bean.ad.NativeAd;

/**
 * 列表中的一条新闻(也用于广告行和推送)
 */
public class NewsEntity {

    private String articleId;
    private String articleType;//文章类型，决定打开方式
    private String articleTitle;
    /**
     * Returned as held; nativeToNews replaces it with the ad's thumb list.
     */
    private String[] articleThumb;//缩略图列表
    private String uiType;//0小图，1、2大图
    private String jumpUrl;
    private String serialId;
    private String showType;//推送展示方式 0通知，1对话框
    private String showPlayBtn;//0不显示播放按钮
    private String urlStatus;//视频播放方式 1、2、3
    private String videoCurl;
    private String videoUrl;
    private String period;//视频时长
    private String attrIcon;
    private String labelIcon;
    private String clickNum;
    private String commentNum;
    private String authorName;//来源
    private String articleTime;//发布时间
    /**
     * A primitive, so a missing value reads as 0.
     */
    private int adPosition;//自定义广告文章的位置
    private NativeAd nativeAd;
    /**
     * Defaults to false, so a row counts as inserted only after setInsertedData(true).
     */
    private boolean insertedData;//是否为插入列表的数据

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public String getUiType() {
        return uiType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getShowType() {
        return showType;
    }

    public String getShowPlayBtn() {
        return showPlayBtn;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPeriod() {
        return period;
    }

    public String getAttrIcon() {
        return attrIcon;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isInsertedData() {
        return insertedData;
    }

    public void setInsertedData(boolean insertedData) {
        this.insertedData = insertedData;
    }

    /**
     * 把广告的标题、图片、链接和流水号填入新闻字段，使广告按新闻行显示
     */
    public void nativeToNews() {
        // setNativeAd must be called first with a non-null ad, or this throws
        // NullPointerException. Only these four fields are overwritten; articleId, articleType and
        // the rest keep their values.
        articleTitle = nativeAd.getTitle();
        articleThumb = nativeAd.getThumbList();
        jumpUrl = nativeAd.getJumpUrl();
        serialId = nativeAd.getSerialId();
    }
}
