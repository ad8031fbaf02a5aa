/*
 * One comment as received, also reused as a section title row; only praiseNum and commentTitle can
 * change after creation.
 */
package com.app.wantoutiao.bean.comment;

/**
 * 一条评论；commentTitle 不为空时是列表中的分组标题行
 */
public class NormalComment {

    private String id;//评论id
    private String articleId;
    private String uid;
    private String nickName;
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String content;
    private String publishTime;
    /**
     * Stored as a string, so a caller that changes the count must parse it and write it back
     * through setPraiseNum.
     */
    private String praiseNum;
    /**
     * Null for real comments; getAllCommentList sets it on the title rows it adds, and every other
     * field of a title row is null, so a view must check this first.
     */
    private String commentTitle;

    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRankName() {
        return rankName;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }
}
