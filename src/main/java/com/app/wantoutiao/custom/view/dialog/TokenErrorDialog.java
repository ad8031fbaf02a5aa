/*
 * Alert shown when the login token is rejected, with a re-login button and a cancel button that
 * share one click handler. It cannot be cancelled by back press or outside touch, so the only way
 * out is a button, and both buttons log the user out.
 */
package com.app.wantoutiao.custom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.wantoutiao.R;
import com.app.wantoutiao.manager.UserManager;

/**
 * 登录信息失效(token 错误)的提示: 关闭时退出登录，"重新登录"再打开登录页
 */
public class TokenErrorDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final Activity hostActivity;

    public TokenErrorDialog(Activity activity) {
        super(activity);
        hostActivity = activity;
        setTitle(R.string.common_prompt);
        setMessage(activity.getString(R.string.token_error_msg));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.token_error_login), this);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), this);
    }

    /** 弹出本对话框的页面 */
    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logout runs for either button before the button is checked. The positive button then
        // starts login from the activity that showed the dialog.
        UserManager.getInstance().logout();
        if (which == BUTTON_POSITIVE) {
            UserManager.getInstance().login(hostActivity);
        }
    }
}
