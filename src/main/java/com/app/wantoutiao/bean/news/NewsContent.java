/*
 * Article detail payload: the body HTML and URL, author, counts, share data, reading-reward
 * settings, related news and several ad lists for different places on the page. The two flags
 * arrive as strings and their getters turn them into booleans, while the ratio and time settings
 * stay strings for callers to parse.
 */
package com.app.wantoutiao.bean.news;

import android.text.TextUtils;

import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.List;

/**
 * 文章详情
 */
public class NewsContent {

    private String articleId;
    private String articleType;
    private String articleUrl;
    private String articleContent;//正文html
    private String authorName;
    private String authorHeadPic;
    private String commentNum;
    private String shareNum;
    private String shareTitle;
    private String shareReward;
    private String isReward;//是否有阅读奖励 1有
    private String showAll;//是否展开全文 1展开
    /**
     * Returned unparsed, like readRewardTime; an absent value stays null.
     */
    private String rewardScrollRatio;//阅读奖励需滑动的比例
    private String readRewardTime;//阅读奖励需停留的秒数
    private List<NewsEntity> aboutList;//相关新闻
    /**
     * Each ad list stays null when the server sends none; nothing here substitutes an empty list.
     */
    private List<NativeAd> adList;
    private List<NativeAd> topAdInfo;
    private List<NativeAd> picAdList;
    private List<NativeAd> bannerAdInfo;
    private List<NativeAd> contentAdList;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHeadPic() {
        return authorHeadPic;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareReward() {
        return shareReward;
    }

    /**
     * Only the exact string "1" gives true; null, "0" or any other value gives false, because
     * TextUtils.equals compares the strings.
     */
    public boolean getIsReward() {
        return TextUtils.equals("1", isReward);
    }

    /**
     * Same rule as getIsReward: true only for "1".
     */
    public boolean getShowAll() {
        return TextUtils.equals("1", showAll);
    }

    public String getRewardScrollRatio() {
        return rewardScrollRatio;
    }

    public String getReadRewardTime() {
        return readRewardTime;
    }

    public List<NewsEntity> getAboutList() {
        return aboutList;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }

    public List<NativeAd> getTopAdInfo() {
        return topAdInfo;
    }

    public List<NativeAd> getPicAdList() {
        return picAdList;
    }

    public List<NativeAd> getBannerAdInfo() {
        return bannerAdInfo;
    }

    public List<NativeAd> getContentAdList() {
        return contentAdList;
    }
}
