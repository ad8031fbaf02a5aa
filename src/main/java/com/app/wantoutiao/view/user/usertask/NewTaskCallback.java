/*
 * Fills the task center around the activity's load view. onStart shows loading. A failure, or an
 * answer without data, puts a message in the load view instead. On success the data is stored on
 * the activity, then the sign row, the bonus entry and the task list are bound before loading is
 * hidden.
 */
package com.app.wantoutiao.view.user.usertask;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.TaskListAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.NewTaskBean;
import com.app.wantoutiao.callback.RequestCallback;

/**
 * 任务中心数据: 金币、七天签到、签到红包入口和任务列表(各组展开)
 */
class NewTaskCallback extends RequestCallback {
    final TaskActivity activity;

    NewTaskCallback(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadView.showLoading(null);
    }

    @Override
    public void onSuccess(Object t) {
        DataBean<NewTaskBean> bean = (DataBean<NewTaskBean>) t;
        if (!bean.noErrorData()) {
            activity.loadView.showError(bean.getNnderstoodMsg());
            return;
        }
        // Stored before the bind calls below, which all run on this activity.
        activity.taskBean = bean.getData();
        activity.bindSignList();
        activity.updateSignHongbaoVisibility();
        if (activity.taskBean.getTaskList() != null) {
            activity.exListView.setAdapter(new TaskListAdapter(activity.taskBean.getTaskList(), activity, activity));
            // Every group is expanded, so each task shows without tapping its header; an empty
            // list expands nothing.
            for (int i = 0; i < activity.taskBean.getTaskList().size(); i++) {
                activity.exListView.expandGroup(i);
            }
        }
        // Reached on every good answer, including one with a null task list.
        activity.loadView.hideLoading();
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadView.showError(activity.getString(R.string.neterror));
    }
}
