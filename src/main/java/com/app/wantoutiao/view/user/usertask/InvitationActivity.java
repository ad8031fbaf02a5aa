/*
 * Shows the invitation screen by adding the activity_invitation layout to the base activity's
 * content, with no other behavior.
 */
package com.app.wantoutiao.view.user.usertask;

import android.os.Bundle;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;

public class InvitationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_invitation);
    }
}
