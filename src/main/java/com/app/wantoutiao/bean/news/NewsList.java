/*
 * One page of a news list: the news rows plus the ad setup, namely fixed ad slots, a repeating ad
 * and its interval, custom ad articles, the header carousel, column entries and ads inserted on
 * refresh.
 */
package com.app.wantoutiao.bean.news;

import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.List;

/**
 * 新闻列表一页的数据
 */
public class NewsList {

    private List<NewsEntity> newsList;
    private List<NativeAd> adConfig;//列表广告位
    /**
     * A primitive, so an absent interval reads as 0.
     */
    private int circleNum;//轮询广告间隔条数
    private NativeAd circleAdConfig;//轮询广告
    private List<NewsEntity> adArcList;//自定义广告文章
    private List<NewsEntity> carouselList;//头部轮播
    private List<NewsEntity> columnCateList;//头部栏目
    private List<NativeAd> randAdConfig;//刷新时插入的广告

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public List<NativeAd> getAdConfig() {
        return adConfig;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public NativeAd getCircleAdConfig() {
        return circleAdConfig;
    }

    public List<NewsEntity> getAdArcList() {
        return adArcList;
    }

    public List<NewsEntity> getCarouselList() {
        return carouselList;
    }

    public List<NewsEntity> getColumnCateList() {
        return columnCateList;
    }

    public List<NativeAd> getRandAdConfig() {
        return randAdConfig;
    }
}
