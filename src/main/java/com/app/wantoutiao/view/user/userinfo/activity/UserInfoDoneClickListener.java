/*
 * Serves two buttons in EditorUserInfoActivity and tells them apart by view id. The clear icon
 * empties the nickname field, and any other view submits the field for the current mode.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.components.BaseClickListener;

/**
 * The clear button empties the nickname; the title-bar done button submits the current field.
 */
class UserInfoDoneClickListener extends BaseClickListener {

    final EditorUserInfoActivity activity;

    UserInfoDoneClickListener(EditorUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_cancel) {
            activity.nicknameEdit.setText("");
        } else if (activity.isEditingNickname()) {
            activity.submitNickname();
        } else {
            activity.saveSignature();
        }
    }
}
