/*
 * The whole task-center payload: earning-guide URL, gold value, the seven sign-in days and the
 * task groups that TaskListAdapter shows.
 */
package com.app.wantoutiao.bean.infor;

import java.util.List;

/**
 * 任务中心数据
 */
public class NewTaskBean {

    private String earnUrl;//赚钱攻略地址
    private String gold;
    private List<SignBean> signList;//七天签到
    private List<GroupTaskBean> taskList;//任务分组

    public String getEarnUrl() {
        return earnUrl;
    }

    public String getGold() {
        return gold;
    }

    public List<SignBean> getSignList() {
        return signList;
    }

    public List<GroupTaskBean> getTaskList() {
        return taskList;
    }
}
