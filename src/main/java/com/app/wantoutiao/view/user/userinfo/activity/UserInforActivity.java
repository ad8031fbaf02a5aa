/*
 * Shows the signed-in user's profile and opens an editor for each item. The views are found once
 * in onCreate but filled in onResume from UserManager's cached user. Every editor callback saves
 * through setUserInfor, so coming back shows the new value with no network reload. The nickname
 * and signature rows open the same EditorUserInfoActivity and differ only in their extras, while
 * the avatar and the account have their own screens.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.image.CircleImageView;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;

/**
 * 个人资料: 头像、昵称、个性签名和支付宝, 点击各项进入编辑; 回到本页时重新显示
 */
public class UserInforActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nicknameText;
    private TextView signatureText;
    private TextView alipayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.user_infor_title));
        addContentView(R.layout.activity_user_infor);
        avatarView = (CircleImageView) findViewById(R.id.user_avatar);
        nicknameText = (TextView) findViewById(R.id.user_nickname);
        signatureText = (TextView) findViewById(R.id.user_signature);
        alipayText = (TextView) findViewById(R.id.user_alipay);
        // The whole row is the click target, not just the value text; onClick tells the rows apart
        // by their ids.
        findViewById(R.id.user_avatar_layout).setOnClickListener(this);
        findViewById(R.id.user_nickname_layout).setOnClickListener(this);
        findViewById(R.id.user_signature_layout).setOnClickListener(this);
        findViewById(R.id.user_alipay_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getUser's result is used without a null check, so this screen expects a logged-in user.
        UserInfor user = UserManager.getInstance().getUser();
        // The image is loaded again on every resume, so a head picture changed in AvatarActivity
        // shows once that screen finishes.
        ImageLoader.getInstance().loadCircleImage(this, avatarView, user.getHeadPic(), R.drawable.head_placeholder, R.drawable.head_placeholder);
        nicknameText.setText(user.getNickName());
        signatureText.setText(user.getSignature());
        // TextUtils.isEmpty covers both null and "", so an account that was never set shows the
        // unbound text instead of a blank row.
        alipayText.setText(TextUtils.isEmpty(user.getAlipay()) ? getString(R.string.user_ipay_unbound) : user.getAlipay());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar_layout:
                startActivity(new Intent(this, AvatarActivity.class));
                break;
            case R.id.user_nickname_layout:
                startActivity(new Intent(this, EditorUserInfoActivity.class)
                        .putExtra(EXTRA_PARAMETER1, getString(R.string.user_nickname_title)).putExtra(EXTRA_PARAMETER2, "1"));
                break;
            case R.id.user_signature_layout:
                startActivity(new Intent(this, EditorUserInfoActivity.class)
                        .putExtra(EXTRA_PARAMETER1, getString(R.string.user_signature_title)).putExtra(EXTRA_PARAMETER2, "2"));
                break;
            case R.id.user_alipay_layout:
                // The account editor gets only a title extra.
                startActivity(new Intent(this, EditorIpayActivity.class).putExtra(EXTRA_PARAMETER1, getString(R.string.user_ipay_title)));
                break;
        }
    }
}
