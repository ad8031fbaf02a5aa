/*
 * Lets the keyboard's done key submit whichever field EditorUserInfoActivity is editing. It picks
 * submitNickname or saveSignature by the same mode check as the title-bar done button.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key submits the field being edited.
 */
class UserInfoEditorActionListener implements TextView.OnEditorActionListener {

    final EditorUserInfoActivity activity;

    UserInfoEditorActionListener(EditorUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other IME actions return false, so the system still handles them.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        if (activity.isEditingNickname()) {
            activity.submitNickname();
        } else {
            activity.saveSignature();
        }
        // True consumes the done action once the submit has been started.
        return true;
    }
}
