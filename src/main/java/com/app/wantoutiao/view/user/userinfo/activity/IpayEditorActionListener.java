/*
 * Sends only the IME done action to EditorIpayActivity.submit. Every other action falls through to
 * the default editor handling.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key submits the account.
 */
class IpayEditorActionListener implements TextView.OnEditorActionListener {

    final EditorIpayActivity activity;

    IpayEditorActionListener(EditorIpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submit();
            // Returning true consumes the done action, so the keyboard's default handling for it
            // does not also run.
            return true;
        }
        return false;
    }
}
