package com.app.wantoutiao.custom.components.share;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.alipay.AlipayBinder;

import java.util.HashMap;

class AlipayBindCallback implements AlipayBinder.AlipayListener {
    final ShareJsBridge bridge;

    AlipayBindCallback(ShareJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onBindSuccess(String autonym) {
        if (UserManager.getInstance().isLogin()) {
            UserInfor userInfor = UserManager.getInstance().getUser();
            userInfor.setAutonym(autonym);
            userInfor.setBindAli("1");
        }

        if (bridge.webView != null) {
            bridge.webView.reload();
        }

    }

    @Override
    public void onBindFailed(String msg) {
        HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put("title", AppApplication.getInstance().getResources().getString(R.string.common_prompt));
        attrs.put("desc", msg);
        attrs.put("btnPosi", AppApplication.getInstance().getResources().getString(R.string.common_confirm));
        DialogManager.getInstance().show(bridge.activity, attrs);
    }
}
