/*
 * Handles a tap in the avatar grid by clearing every item's selected flag except the tapped one,
 * then records that bean on the activity, where ChangeHeadCallback later reads its url.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.app.wantoutiao.bean.infor.AvatarBean;

/**
 * Marks the tapped avatar as the only selected one.
 */
class AvatarItemClickListener implements AdapterView.OnItemClickListener {

    final AvatarActivity activity;

    AvatarItemClickListener(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AvatarBean avatar = activity.adapter.getItem(position);
        for (AvatarBean item : activity.adapter.items) {
            // The comparison is by reference, so only the tapped instance is marked. Tapping the
            // avatar that is already selected leaves it selected.
            item.selected = item == avatar;
        }
        activity.selectedAvatar = avatar;
        activity.adapter.notifyDataSetChanged();
    }
}
