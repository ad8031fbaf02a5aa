/*
 * Carries one video's detail page: the article id and counters as strings, how and where to play
 * the video, its cover image, collect and reward flags, the seconds a viewer must stay to earn the
 * reward, related videos and two ad lists. The getters return stored values unchanged, except the
 * two flag getters, which turn the raw strings into booleans so callers never see the codes.
 */
package com.app.wantoutiao.bean.news;

import android.text.TextUtils;

import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.List;

/**
 * 视频详情
 */
public class VideoContent {

    private String articleId;
    private String articleTitle;
    private String articleTime;
    private String clickNum;
    private String commentNum;
    private String shareReward;
    /**
     * Kept raw; no code in this class reads or checks its values.
     */
    private String urlStatus;//播放方式 1、2、3
    private String videoUrl;//网页播放地址
    private String videoCurl;//视频文件地址
    private String plotImg;//视频封面
    private String isCollect;//是否已收藏 1已收藏
    private String isReward;//是否有观看奖励 1有
    /**
     * An int with no initialiser, so it is 0 whenever the data leaves it unset.
     */
    private int readRewardTime;//观看奖励需停留的秒数
    private List<NewsEntity> relatedVideo;
    private List<NativeAd> adList;
    private List<NativeAd> topAdInfo;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getShareReward() {
        return shareReward;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public String getPlotImg() {
        return plotImg;
    }

    /**
     * True only when the value is exactly "1"; null, "0" or any other text gives false, because
     * TextUtils.equals accepts null.
     */
    public boolean getIsCollect() {
        return TextUtils.equals("1", isCollect);
    }

    /**
     * Same rule as getIsCollect: only "1" means a reward is offered.
     */
    public boolean getIsReward() {
        return TextUtils.equals("1", isReward);
    }

    public int getReadRewardTime() {
        return readRewardTime;
    }

    /**
     * Returned as stored, with no copy and no empty-list default, so it can be null.
     */
    public List<NewsEntity> getRelatedVideo() {
        return relatedVideo;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }

    public List<NativeAd> getTopAdInfo() {
        return topAdInfo;
    }
}
