/*
 * Keeps the remaining-length counter in step with the signature field after every edit, but only
 * while the editor is in signature mode.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * In signature mode the counter shows how many characters (two bytes each) are left.
 */
class SignatureTextWatcher implements TextWatcher {

    final EditorUserInfoActivity activity;

    SignatureTextWatcher(EditorUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // In nickname mode the counter is left untouched.
        if (!activity.isEditingNickname()) {
            // Java division truncates toward zero. With a limit of 60, 11 bytes used gives 49 / 2
            // = 24, 61 bytes gives 0, and 62 bytes gives -1.
            activity.countText.setText(String.valueOf((EditorUserInfoActivity.MAX_SIGNATURE_LENGTH - activity.signatureEdit.getByteLength()) / 2));
        }
    }
}
