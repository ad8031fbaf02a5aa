/*
 * Binds follow and fan rows from BaseListAdapter's items and lets each row's button flip the
 * follow relation. A row's look depends only on the bean's status string. follow sends the
 * opposite type and hands the bean to AttentionCallback for the reply.
 */
package com.app.wantoutiao.view.user.userinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.infor.AttentionAndFansBean;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;

import java.util.List;

/**
 * 关注和粉丝列表: 每行一个用户和关注按钮, 点按钮关注或取消关注
 */
public class AttentionFansAdapter extends BaseListAdapter<AttentionAndFansBean> {

    public AttentionFansAdapter(List<AttentionAndFansBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every bound value, including the click listener, is set again on
        // each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attention_fans, parent, false);
        }
        final AttentionAndFansBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.attention_name)).setText(bean.getNickName());
        TextView button = (TextView) convertView.findViewById(R.id.attention_button);
        // Any status other than "0", including null, counts as followed.
        boolean followed = !TextUtils.equals(bean.getStatus(), "0");
        button.setSelected(followed);
        button.setText(followed ? R.string.attention_done : R.string.attention_add);
        // A new listener on each bind captures this row's bean, so a recycled view never acts on
        // the previous row.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(bean);
            }
        });
        return convertView;
    }

    // 关注或取消关注
    private void follow(AttentionAndFansBean bean) {
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("toUid", bean.getUid());
        // The type is the opposite of the current state: status "0" sends "1", and anything else
        // sends "0".
        params.put("type", TextUtils.equals(bean.getStatus(), "0") ? "1" : "0");
        HttpHelper.addCommonParams(params);
        // The button is not changed here. It redraws only once the bean's status changes and the
        // list is refreshed, and AttentionCallback gets both this adapter and the bean.
        HttpHelper.request(ApiConfig.FOLLOW_URL, new AttentionStatusToken(this).getType(), "", params, new AttentionCallback(this, bean));
    }
}
