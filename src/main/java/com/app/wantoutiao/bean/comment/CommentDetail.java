package com.app.wantoutiao.bean.comment;

import java.util.List;

/**
 * 评论详情：评论本身、所属文章和点赞的人
 */
public class CommentDetail extends NormalComment {

    private String articleId;
    private String articleType;
    private String articleTitle;
    private String[] articleThumb;
    private String commentTypeName;//文章类别名
    private List<PariseBean> praiseList;

    public String getArticleId() {
        return articleId;
    }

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
}
