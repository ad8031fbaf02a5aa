package com.app.wantoutiao.bean.news;

/**
 * 图集详情页推荐的图集
 */
public class RecommendGalleryEntity {
}
