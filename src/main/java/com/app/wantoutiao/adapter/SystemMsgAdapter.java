/*
 * Fills each system-message row with the message's title, time and content. Rows are recycled
 * through convertView, and all three texts are set on every call, so no text from a reused row
 * remains.
 */
package com.app.wantoutiao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.message.SystemMsgBean;

import java.util.List;

/**
 * 系统消息列表: 标题、时间、内容; 通知和公告(type "1"/"2")显示相同
 */
public class SystemMsgAdapter extends BaseListAdapter<SystemMsgBean> {

    public SystemMsgAdapter(List<SystemMsgBean> list, Activity activity, String type) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_msg, parent, false);
        }
        // No holder is kept, so the three findViewById lookups run on every bind.
        SystemMsgBean msg = getItem(position);
        ((TextView) convertView.findViewById(R.id.msg_title)).setText(msg.getTitle());
        ((TextView) convertView.findViewById(R.id.msg_time)).setText(msg.getTime());
        ((TextView) convertView.findViewById(R.id.msg_content)).setText(msg.getContent());
        return convertView;
    }
}
