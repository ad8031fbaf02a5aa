/*
 * Screen for editing the user's Alipay account and real name and sending both to the server. On
 * creation it reads the title from EXTRA_PARAMETER1 and caps both fields at MAX_LENGTH bytes. For
 * a logged-in user it fills both fields from the stored user. The title's Done text and the
 * keyboard action on the account field go to listener objects built with this activity. submit
 * posts uid, account and name only when one of them differs from the stored values, and
 * IpayCallback is given the values it sent.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.MaxByteLengthEditText;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;

/**
 * 编辑支付宝账号和姓名
 */
public class EditorIpayActivity extends BaseActivity {

    /**
     * This is a byte limit, applied to both fields through setMaxByteLength, not a character
     * count.
     */
    private static final int MAX_LENGTH = 30;


    private String title;
    private LinearLayout container;

    private MaxByteLengthEditText alipayEdit;//支付宝账号

    private MaxByteLengthEditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra(EXTRA_PARAMETER1);
        setTitle(title);
        addContentView(R.layout.activity_editor_ipay);
        initViews();
    }

    private void initViews() {
        setTitleRightText(AppApplication.getInstance().getString(R.string.common_done)).setOnClickListener(doneListener);
        container = (LinearLayout) findViewById(R.id.ll_nickname);
        alipayEdit = (MaxByteLengthEditText) findViewById(R.id.et_content_phone);//编辑支付宝
        nameEdit = (MaxByteLengthEditText) findViewById(R.id.et_content_autonym);//编辑姓名
        alipayEdit.setMaxByteLength(MAX_LENGTH);
        nameEdit.setMaxByteLength(MAX_LENGTH);

        // The container is made visible whatever its layout default is.
        container.setVisibility(View.VISIBLE);

        if (UserManager.getInstance().isLogin()) {
            alipayEdit.setText(UserManager.getInstance().getUser().getAlipay());
            nameEdit.setText(UserManager.getInstance().getUser().getAutonym());
            // The cursor is placed only when the stored account fits the byte limit. Its offset is
            // the length of the trimmed text.
            if (alipayEdit.getByteLength() <= MAX_LENGTH) {//内容不超过规定长度
                alipayEdit.setSelection(alipayEdit.getText().toString().trim().length());//编辑框的光标移动到输入框的末尾
            }
        }


        alipayEdit.setOnEditorActionListener(editorActionListener);

    }

    //软键盘动作监听
    TextView.OnEditorActionListener editorActionListener = new IpayEditorActionListener(this);
    //完成按钮点击监听
    BaseClickListener doneListener = new IpayDoneClickListener(this);


    /**
     * Sends the account and real name; it does nothing if the views are not set up, the user is
     * logged out, or neither the account nor the real name changed.
     */
    final void submit() {

        if (alipayEdit == null)
            return;

        if (nameEdit == null)
            return;
        if (!UserManager.getInstance().isLogin())
            return;


        UserInfor userInfor = UserManager.getInstance().getUser();
        // Both values are compared after trimming. TextUtils.equals treats an empty field and a
        // null stored value as different, so that case still sends a request.
        final String alipay = alipayEdit.getText().toString().trim();//获取支付宝账号内容
        // Nothing is sent when neither the account nor the real name changed.
        if (TextUtils.equals(alipay, userInfor.getAlipay()) && TextUtils.equals(nameEdit.getText().toString().trim(), userInfor.getAutonym()))
            return;

        String autonym = nameEdit.getText().toString().trim();

        //修改支付宝账号
        RequestParams params = new RequestParams();
        params.put("uid", userInfor.getUid());
        params.put("alipay", alipay);
        params.put("autonym", autonym);
        HttpHelper.addCommonParams(params);
        // The callback is given the exact account and name that were sent.
        IpayCallback callback = new IpayCallback(this, alipay, autonym);
        addPostRequest("https://api.newsapp.example/user/editAliPay", new IpayToken(this).getType(), params, callback);

    }


}
