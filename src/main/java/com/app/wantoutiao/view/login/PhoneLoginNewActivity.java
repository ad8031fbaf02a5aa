/*
 * Logs a user in with a phone number and an SMS code. One button asks the server to send a code to
 * the trimmed number. The other posts the number and code; on a reply that passes noErrorData it
 * saves the user, sends the login broadcast limited to this app's package, returns RESULT_OK and
 * finishes. Both requests add the common parameters first. Rejections show the server's message
 * and network failures a generic error, and the login shows a loading dialog that is dismissed on
 * either outcome.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.receiver.NoticeReceiver;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 手机号加短信验证码登录; 成功后保存用户, 发登录广播, 以RESULT_OK关闭
 */
public class PhoneLoginNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields are read fresh for each request. Nothing is checked locally, so empty input goes
     * to the server as is.
     */
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.login_title));
        addContentView(R.layout.activity_phone_login);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        codeEdit = (EditText) findViewById(R.id.login_code);
        findViewById(R.id.login_send_code).setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_send_code:
                sendCode();
                break;
            case R.id.login_button:
                login();
                break;
        }
    }

    // 发送验证码短信
    private void sendCode() {
        RequestParams params = new RequestParams();
        // The number is trimmed but otherwise sent unchanged, so an empty or malformed number is
        // left for the server to reject.
        params.put("mobile", phoneEdit.getText().toString().trim());
        HttpHelper.addCommonParams(params);
        // A plain DataBean is enough because only its status and message are used.
        addPostRequest(ApiConfig.SEND_CODE_URL, new TypeToken<DataBean>() {
        }.getType(), params, new RequestCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                // noError picks between the local "code sent" text and the server's message.
                ToastUtils.showText(dataBean.noError() ? getString(R.string.login_code_sent) : dataBean.getNnderstoodMsg());
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showText(getString(R.string.neterror));
            }
        });
    }

    private void login() {
        RequestParams params = new RequestParams();
        params.put("mobile", phoneEdit.getText().toString().trim());
        params.put("captcha", codeEdit.getText().toString().trim());
        HttpHelper.addCommonParams(params);
        addPostRequest(ApiConfig.LOGIN_URL, new TypeToken<DataBean<UserInfor>>() {
        }.getType(), params, new RequestCallback<DataBean<UserInfor>>() {
            @Override
            public void onStart() {
                // Loading is shown before the request. Both onSuccess and onError dismiss it, so
                // every path closes the dialog.
                DialogManager.getInstance().showLoading(PhoneLoginNewActivity.this);
            }

            @Override
            public void onSuccess(DataBean<UserInfor> dataBean) {
                DialogManager.getInstance().dismissLoading();
                if (dataBean.noErrorData()) {
                    // The user is saved before the broadcast is sent, so receivers of the login
                    // notice already find the new user in UserManager.
                    UserManager.getInstance().setUserInfor(dataBean.getData());
                    // setPackage limits this ordered broadcast to receivers in this app.
                    sendOrderedBroadcast(new Intent(NoticeReceiver.ACTION_USER_LOGIN_IN).setPackage(getPackageName()), null);
                    // RESULT_OK tells the screen that opened this one that the login succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showText(dataBean.getNnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                DialogManager.getInstance().dismissLoading();
                ToastUtils.showText(getString(R.string.neterror));
            }
        });
    }
}
