/*
 * One page of comments split into hot and latest lists; getAllCommentList flattens them into one
 * list with title rows for display.
 */
package com.app.wantoutiao.bean.comment;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表一页的数据
 */
public class CommentList {

    private List<NormalComment> hotCmtList;//热门评论
    private List<NormalComment> normalCmtList;//最新评论

    public List<NormalComment> getHotCmtList() {
        return hotCmtList;
    }

    public List<NormalComment> getNormalCmtList() {
        return normalCmtList;
    }

    /**
     * 第一页的列表：有热门评论时先放热门标题行和热门评论，有最新评论时再放最新标题行和最新评论
     */
    public List<NormalComment> getAllCommentList() {
        // A new list is built on each call, so edits to the result do not touch hotCmtList or
        // normalCmtList. For example, 2 hot and 3 latest comments give 7 items: hot title, 2 hot,
        // latest title, 3 latest. Both lists null or empty give an empty list.
        List<NormalComment> allList = new ArrayList<>();
        if (hotCmtList != null && hotCmtList.size() > 0) {
            NormalComment hotTitle = new NormalComment();
            // A title row is a bare NormalComment whose only set field is commentTitle; its text
            // is read from the application resources, so AppApplication must already exist.
            hotTitle.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_hot));
            allList.add(hotTitle);
            allList.addAll(hotCmtList);
        }
        if (normalCmtList != null && normalCmtList.size() > 0) {
            NormalComment newTitle = new NormalComment();
            newTitle.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_new));
            allList.add(newTitle);
            allList.addAll(normalCmtList);
        }
        return allList;
    }
}
