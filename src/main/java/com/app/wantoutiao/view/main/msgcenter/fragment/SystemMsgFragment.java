/*
 * List fragment for one kind of system message, notice "1" or announcement "2", chosen by the
 * "parameter1" argument read in onCreate. Each loadData call posts the current page, this type and
 * the user id ("0" when logged out) to the system-inform endpoint. SystemMsgCallback then fills
 * items and listAdapter from the reply, clearing them first on a refresh. clearData empties the
 * shown list locally after the server has cleared the messages.
 */
package com.app.wantoutiao.view.main.msgcenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.message.SystemMsgBean;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.view.user.userinfo.list.BaseListFragment;

/**
 * 系统消息（公告以及通知）
 */
public class SystemMsgFragment extends BaseListFragment<SystemMsgBean> {
    public static final String TYPE_NOTICE = "1";//通知
    public static final String TYPE_ANNOUNCE = "2";//公告

    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("parameter1");
        }
    }

    @Override
    public void loadData(boolean refresh) {
        RequestParams params = new RequestParams();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            params.put("uid", "0");
        }
        // page is kept by BaseListFragment and is only sent here, as text.
        params.put("page", page + "");
        params.put("type", type);
        HttpHelper.addCommonParams(params);
        SystemMsgCallback callback = new SystemMsgCallback(this, refresh);
        addListRequest("http://api.newsreader.example/my/sysInform", new SystemMsgTypeToken(this).getType(), params, callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    //清空消息
    public void clearData() {
        // Nothing happens until a non-empty page has built listAdapter, so an empty-state view
        // already on screen stays as it is.
        if (items != null && items.size() > 0&&listAdapter!=null) {
            items.clear();
            listAdapter.notifyDataSetChanged();
            showStatusWithIcon(4, R.drawable.empty_icon_news, "暂无系统消息");
        }
    }
}
