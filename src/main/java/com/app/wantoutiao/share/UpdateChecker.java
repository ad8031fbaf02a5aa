/*
 * Asks the server for version info and acts as its own request callback and dialog callback. check
 * stores the Activity and mode and sends the signed request; onSuccess compares version codes and
 * may show an update dialog, whose confirm starts the download. The loading dialog and result
 * toasts appear only for a manual check, so an automatic check stays silent unless an update
 * exists.
 */
package com.app.wantoutiao.share;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.app.utils.util.AppUtils;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.App;
import com.app.wantoutiao.bean.config.VersionInfo;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 检查更新: 服务器上的版本比本机新时提示下载, 下载好后安装; 手动检查时另提示已是最新或检查失败
 */
public class UpdateChecker extends RequestCallback<DataBean<VersionInfo>> implements DialogManager.DialogCallback {

    private Activity activity;
    private boolean manual;
    private VersionInfo version;

    /**
     * @param manual 用户手动检查(显示加载框和结果提示)
     */
    public void check(Activity activity, boolean manual) {
        // These fields must be set before the request, because HttpHelper calls onStart
        // synchronously inside request and onStart reads manual.
        this.activity = activity;
        this.manual = manual;
        RequestParams params = new RequestParams();
        HttpHelper.addCommonParams(params);
        HttpHelper.request(ApiConfig.VERSION_INFO_URL, new TypeToken<DataBean<VersionInfo>>() {
        }.getType(), "", params, this);
    }

    @Override
    public void onStart() {
        if (manual) {
            DialogManager.getInstance().showLoading(activity);
        }
    }

    @Override
    public void onSuccess(DataBean<VersionInfo> bean) {
        // Dismissed even on automatic checks, where no loading dialog was shown.
        DialogManager.getInstance().dismissLoading();
        if (!bean.noErrorData()) {
            if (manual) {
                ToastUtils.showText(bean.getNnderstoodMsg());
            }
            return;
        }
        // Kept in a field because onDialogConfirm needs its download URL after the user answers.
        version = bean.getData();
        // A code that does not parse becomes 0 and never counts as newer. Example: server "35"
        // against local 34 opens the dialog, while "34" or "abc" gives the up-to-date toast on a
        // manual check.
        if (NumberUtil.parseInt(version.getVersionCode(), 0) > AppUtils.getVersionCode()) {
            HashMap<String, String> attrs = new HashMap<>();
            attrs.put("title", "发现新版本 " + version.getVersionName());
            attrs.put("desc", version.getUpdateDesc());
            attrs.put("btnPosi", "立即下载");
            attrs.put("btnNega", activity.getString(R.string.common_cancel));
            // Registered before show so the confirm and cancel buttons reach this object.
            DialogManager.getInstance().setCallback(this);
            DialogManager.getInstance().show(activity, attrs);
        } else if (manual) {
            ToastUtils.showText("已是最新版本");
        }
    }

    @Override
    public void onError(VolleyError error) {
        DialogManager.getInstance().dismissLoading();
        if (manual) {
            ToastUtils.showText(activity.getString(R.string.neterror));
        }
    }

    @Override
    public void onDialogConfirm() {
        DialogManager.getInstance().dismiss();
        // Hands the stored download URL to App, which starts the download.
        App app = new App(activity);
        app.setApp_url(version.getDownloadUrl());
        app.startDownApp();
    }

    @Override
    public void onDialogCancel() {
        DialogManager.getInstance().dismiss();
    }
}
