package com.app.wantoutiao.view.main.msgcenter.fragment;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.SystemMsgAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.SystemMsgBean;
import com.app.wantoutiao.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a SystemMsgFragment's list from one page of messages; isRefresh says whether earlier rows
 * are replaced or kept.
 */
class SystemMsgCallback extends RequestCallback {

    final SystemMsgFragment fragment;
    final boolean isRefresh;

    SystemMsgCallback(SystemMsgFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(Object data) {
        onLoadSuccess((DataBean<List<SystemMsgBean>>) data);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showStatus(2, null);
    }

    @Override
    public void onError(VolleyError error) {
        fragment.showStatus(0, com.app.wantoutiao.app.AppApplication.getInstance().getString(R.string.neterror));
    }

    public void onLoadSuccess(DataBean<List<SystemMsgBean>> dataBean) {
        if (!dataBean.noErrorData()) {
            fragment.showStatus(1, fragment.getString(R.string.dataerror));
        } else {
            List<SystemMsgBean> sysMsgList = dataBean.getData();
            // An empty page shows the empty state while no rows are listed; past the last page it
            // says there is no more below the rows, which stay untouched.
            if (sysMsgList.isEmpty()) {
                if (fragment.items == null || fragment.items.isEmpty()) {
                    fragment.showStatusWithIcon(4, R.drawable.empty_icon_news, "暂无系统消息");
                } else {
                    fragment.showFooterMessage(fragment.getString(R.string.pullup_nomore_data));
                }
            } else {
                // List and adapter are created on the first non-empty page; the adapter is built
                // over items itself, so later pages change this same list and only notify.
                if (fragment.items == null) {
                    fragment.items = new ArrayList<>();
                }
                // Rows are cleared only after a non-empty page arrived, so an error or empty
                // refresh keeps the old rows.
                if (isRefresh) {
                    fragment.items.clear();
                }
                fragment.items.addAll(sysMsgList);
                if (fragment.listAdapter == null) {
                    fragment.listAdapter = new SystemMsgAdapter(fragment.items, fragment.getActivity(), fragment.type);
                    fragment.listView.setAdapter(fragment.listAdapter);
                } else {
                    fragment.listAdapter.notifyDataSetChanged();
                }
                fragment.showStatus(3, null);
            }
        }
    }
}
