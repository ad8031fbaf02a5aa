/*
 * Fills TaskFragment's task center from one request. onStart shows the loading page, and onSuccess
 * stores the body in fragment.taskBean before updating the sign days and the sign bonus button. It
 * then sets a new TaskListAdapter with every group expanded and hides the loading page. An error
 * body or a network failure leaves the error page showing.
 */
package com.app.wantoutiao.view.main.fragment;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.TaskListAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.NewTaskBean;
import com.app.wantoutiao.callback.RequestCallback;

/**
 * 任务中心数据: 金币、七天签到、签到红包按钮和任务列表(各组展开)
 */
class NewTaskCallback extends RequestCallback {
    final TaskFragment fragment;

    NewTaskCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadView.showLoading(null);
    }

    @Override
    public void onSuccess(Object t) {
        // The raw callback body is cast to the NewTaskType shape; any other body throws
        // ClassCastException.
        DataBean<NewTaskBean> bean = (DataBean<NewTaskBean>) t;
        if (!bean.noErrorData()) {
            fragment.loadView.showError(bean.getNnderstoodMsg());
            return;
        }
        fragment.taskBean = bean.getData();
        // updateSignDays and updateSignHongbao come after taskBean is assigned, so they see the
        // new data.
        fragment.updateSignDays();
        fragment.updateSignHongbao();
        if (fragment.taskBean.getTaskList() != null) {
            // A new adapter is set on each success, replacing the old rows wholesale.
            fragment.taskList.setAdapter(new TaskListAdapter(fragment.taskBean.getTaskList(), fragment.activity, fragment));
            // Groups are expanded after the adapter is set, since expandGroup works on the
            // adapter's groups; e.g. three groups open indices 0, 1, 2.
            for (int i = 0; i < fragment.taskBean.getTaskList().size(); i++) {
                fragment.taskList.expandGroup(i);
            }
        }
        // The loading page is hidden only on this path; error paths leave the error page showing.
        fragment.loadView.hideLoading();
    }

    @Override
    public void onError(VolleyError error) {
        fragment.loadView.showError(fragment.activity.getString(R.string.neterror));
    }
}
