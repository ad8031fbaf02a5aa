/*
 * Picture gallery detail: article id, title and comment count, the images with captions,
 * recommended galleries and the id of the next gallery. Image is a nested read-only pair of URL
 * and caption, and the lists stay null when absent.
 */
package com.app.wantoutiao.bean.news;

import java.util.List;

/**
 * 图集详情: 每张图和它的说明、推荐的图集和下一个图集
 */
public class GalleryContent {

    /**
     * Identifies this gallery; nextId holds the same kind of id for the gallery that follows.
     */
    private String articleId;
    private String articleTitle;
    private String commentNum;
    private List<Image> imgList;
    private List<RecommendGalleryEntity> recommendList;
    private String nextId;//下一个图集的文章id, 没有时为空

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<Image> getImgList() {
        return imgList;
    }

    public List<RecommendGalleryEntity> getRecommendList() {
        return recommendList;
    }

    public String getNextId() {
        return nextId;
    }

    /**
     * 一张图和它的说明
     */
    public static class Image {
        private String imgUrl;
        private String imgDesc;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgDesc() {
            return imgDesc;
        }
    }
}
