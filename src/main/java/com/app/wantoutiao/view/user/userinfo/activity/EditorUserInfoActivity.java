/*
 * Screen that edits either the nickname or the signature, chosen by the EXTRA_PARAMETER2 string
 * passed in. readIntent sets the title and the mode before the layout is added. initViews shows
 * only the matching section, applies byte limits and prefills it from the logged-in user. It also
 * attaches listener objects that were built with this activity when the activity was constructed.
 * isEditingNickname, submitNickname, saveSignature and the edit fields are package-visible
 * alongside those listener classes. Each save posts the uid and the new value with the common
 * parameters, and its callback receives the value that was sent.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.MaxByteLengthEditText;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;

/**
 * 编辑昵称或个性签名
 */
public class EditorUserInfoActivity extends BaseActivity {

    /**
     * Byte limits handed to setMaxByteLength. The signature limit is package-visible.
     */
    private static final int MAX_NICKNAME_LENGTH = 16;
    static final int MAX_SIGNATURE_LENGTH = 40;

    /**
     * "1" selects nickname mode. This default survives only when getIntent returns null; otherwise
     * readIntent overwrites it, possibly with null.
     */
    private String editType = "1";
    private String title;
    private LinearLayout nicknameLayout;//编辑昵称父布局


    MaxByteLengthEditText nicknameEdit;
    private ImageView clearButton;//清空按钮

    private RelativeLayout signatureLayout;//编辑个性签名布局

    MaxByteLengthEditText signatureEdit;//编辑个性签名
    TextView countText;//字数显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setTitle(title);
        addContentView(R.layout.activity_editor_userinfo);
        initViews();
    }


    private void initViews() {
        setTitleRightText(AppApplication.getInstance().getString(R.string.common_done)).setOnClickListener(doneListener);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        nicknameEdit = (MaxByteLengthEditText) findViewById(R.id.et_content_nickname);
        clearButton = (ImageView) findViewById(R.id.iv_cancel);
        signatureLayout = (RelativeLayout) findViewById(R.id.rl_signature);
        signatureEdit = (MaxByteLengthEditText) findViewById(R.id.et_content_signature);
        countText = (TextView) findViewById(R.id.tv_count);


        nicknameEdit.setMaxByteLength(MAX_NICKNAME_LENGTH);
        // Both fields share one TextWatcher, so its handler receives changes from either field.
        nicknameEdit.addTextChangedListener(textWatcher);
        signatureEdit.setMaxByteLength(MAX_SIGNATURE_LENGTH);
        countText.setText("20");
        signatureEdit.addTextChangedListener(textWatcher);
        // The clear icon shares doneListener with the Done text, so one listener receives clicks
        // from both views.
        clearButton.setOnClickListener(doneListener);


        // Only one section is shown and the other is GONE. Both fields still receive listeners
        // below.
        if (isEditingNickname()) {
            nicknameLayout.setVisibility(View.VISIBLE);
            signatureLayout.setVisibility(View.GONE);
            if (UserManager.getInstance().isLogin()) {
                nicknameEdit.setText(UserManager.getInstance().getUser().getNickName());
                if (nicknameEdit.getByteLength() <= MAX_NICKNAME_LENGTH) {//内容不超过16
                    nicknameEdit.setSelection(nicknameEdit.getText().toString().trim().length());//编辑框的光标移动到输入框的末尾
                }

            }
        } else {
            nicknameLayout.setVisibility(View.GONE);
            signatureLayout.setVisibility(View.VISIBLE);
            if (UserManager.getInstance().isLogin()) {
                signatureEdit.setText(UserManager.getInstance().getUser().getSignature());
                if (signatureEdit.getByteLength() <= MAX_SIGNATURE_LENGTH) {//内容不超过40
                    signatureEdit.setSelection(signatureEdit.getText().toString().trim().length());//编辑框的光标移动到输入框的末尾
                }

            }
        }
        // The listener fields are instance initializers, so they already exist by the time
        // onCreate reaches this point.
        signatureEdit.setOnEditorActionListener(editorActionListener);
        nicknameEdit.setOnEditorActionListener(editorActionListener);
    }

    //软键盘动作监听
    TextView.OnEditorActionListener editorActionListener = new UserInfoEditorActionListener(this);
    //输入内容监听
    TextWatcher textWatcher = new SignatureTextWatcher(this);

    //完成和清空按钮点击监听
    BaseClickListener doneListener = new UserInfoDoneClickListener(this);


    final boolean isEditingNickname() {
        // A null editType, from a missing extra, compares unequal here and selects signature mode.
        if (TextUtils.equals("1", editType)) {
            return true;

        }
        return false;
    }


    /**
     * 修改个人签名
     */

    final void saveSignature() {


        // Trimmed before both the check and the send, so surrounding spaces are neither counted
        // nor stored.
        String signature = signatureEdit.getText().toString().trim();

        // This limit counts characters. For example, a 31-character signature shows the too-long
        // toast and sends nothing.
        if (signature.length() <= 30) {
            RequestParams params = new RequestParams();
            // getUser is used without a check, so this assumes a logged-in user.
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("signature", signature);
            HttpHelper.addCommonParams(params);

            addPostRequest("https://api.newsapp.example/user/editSign", new SignatureToken(this).getType(), params,
                    new SignatureCallback(this, signature));
        } else {
            ToastUtils.showText(getResources().getString(R.string.user_signature_tolong));
        }

    }

    final void submitNickname() {
        String nickname = nicknameEdit.getText().toString().trim();
        boolean validNickname = NumberUtil.isValidNickname(nickname);
        // An empty nickname reports the empty message whatever the validity check returned. Only a
        // non-empty nickname that fails the rule reports the rule error.
        if (!TextUtils.isEmpty(nickname) && validNickname) {//提交新的昵称
            saveNickname(nickname);
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showText(getResources().getString(R.string.user_nickname_noempty));//昵称不能为空

        } else if (!validNickname) {
            ToastUtils.showText(getResources().getString(R.string.user_nickname_error));//昵称规则不对
        }
    }


    /**
     * Requires a logged-in user, since getUser is used without a check.
     */
    private void saveNickname(String nickname) {
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("nickname", nickname);
        HttpHelper.addCommonParams(params);

        addPostRequest("https://api.newsapp.example/user/editNickname", new NicknameToken(this).getType(), params, new NicknameCallback(this, nickname));
    }


    /**
     * 获取传递过来的数据
     */
    private void readIntent() {
        // With a null intent, the title stays null and editType keeps its default "1".
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(EXTRA_PARAMETER1);
            editType = intent.getStringExtra(EXTRA_PARAMETER2);
        }


    }
}
