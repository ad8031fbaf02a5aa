/*
 * One task group: its header title and task rows; TaskListAdapter treats a null child list as
 * empty.
 */
package com.app.wantoutiao.bean.infor;

import java.util.List;

/**
 * 任务中心的一组任务
 */
public class GroupTaskBean {

    private String groupTitle;
    private List<ChildTaskBean> childList;

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<ChildTaskBean> getChildList() {
        return childList;
    }
}
