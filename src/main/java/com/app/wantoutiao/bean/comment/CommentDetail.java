/*
 * A comment extended with its article's type, title and thumbnails, the users who praised it and
 * one page of replies.
 */
package com.app.wantoutiao.bean.comment;

import java.util.List;

/**
 * 评论详情：评论本身、所属文章、点赞的人和一页回复
 */
public class CommentDetail extends NormalComment {

    private String articleType;
    private String articleTitle;
    /**
     * The array is returned as held, so changes to it by a caller affect this object.
     */
    private String[] articleThumb;
    private String commentTypeName;//文章类别名
    private List<PariseBean> praiseList;
    private List<NormalComment> replyList;//本页的回复

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public String getCommentTypeName() {
        return commentTypeName;
    }

    public List<PariseBean> getPraiseList() {
        return praiseList;
    }

    /**
     * The praise list is the only field with a setter, so it can be replaced after parsing while
     * the rest stays as received.
     */
    public void setPraiseList(List<PariseBean> praiseList) {
        this.praiseList = praiseList;
    }

    public List<NormalComment> getReplyList() {
        return replyList;
    }
}
