package com.app.wantoutiao.custom.components.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.other.ReshareData;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class ShareHandler extends Handler {
    final ShareJsBridge bridge;

    ShareHandler(ShareJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            switch (msg.what) {
                //分享失败
                case ShareJsBridge.MSG_SHARE_FAILED:
                    ToastUtils.showWithoutAction("分享失败,请重试");
                    break;
                //复制成功
                case ShareJsBridge.MSG_COPY_SUCCESS:
                    ToastUtils.showIconText(R.drawable.handle_success, "已复制到粘贴板");
                    break;
                //调用分享
                case ShareJsBridge.MSG_SHARE:
                    bridge.share();
                    break;
                //通讯录结果回传给H5
                case ShareJsBridge.MSG_CONTACTS_LOADED:
                    String contacts = (String) msg.obj;
                    if (bridge.webView != null && !bridge.webView.isDestroyed()) {
                        // 转义后放入JS单引号字符串
                        String escaped = String.valueOf(contacts).replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        bridge.webView.loadUrl("javascript:discernPrentice('" + escaped + "')");
                    }
                    break;
                //再次分享
                case ShareJsBridge.MSG_RESHARE:

                    if (bridge.activity == null || bridge.activity.isFinishing()) {
                        ToastUtils.showWithoutAction("分享失败,请重试");
                        return;
                    }

                    ReshareData reshareData = bridge.fromJson(bridge.jsonData, ReshareData.class);
                    if (reshareData == null) {
                        ToastUtils.showWithoutAction("分享失败,请重试");
                        return;
                    }
                    long time = PrefsManager.getInstance().getLong(PrefKeys.RESHARE_BLOCK_TIME, 0);

                    if (time <= 0) return;//没有限制时间点


                    long blockTime = NumberUtil.parseLong(reshareData.getBlockedTime(), 0);

                    if (blockTime > time) {
                        long currentTime = System.currentTimeMillis();
                        //判断当前时间和 分享复活 对话框显示时间
                        long dialogShowTime = PrefsManager.getInstance().getLong(PrefKeys.RESHARE_DIALOG_SHOW_TIME, 0);
                        if (currentTime - dialogShowTime > 24 * 3600 * 1000) {//距离上次显示大于一天
                            bridge.showReshareDialog(bridge.activity, reshareData);
                            break;
                        }
                    }

                    break;
                //打开网页
                case ShareJsBridge.MSG_OPEN_WEB:
                    if (msg.obj != null) {
                        String[] data = (String[]) msg.obj;
                        if (bridge.activity == null || bridge.activity.isFinishing()) {
                            return;
                        }

                        if (data.length >= 2) {
                            Intent intent = new Intent(bridge.activity, WebActivity.class);
                            intent.putExtra("url", data[1]);
                            intent.putExtra("title", data[0]);
                            bridge.activity.startActivity(intent);
                        }
                    }

                    break;
                //关闭页面
                case ShareJsBridge.MSG_END_PAGE:
                    if (bridge.activity != null && !bridge.activity.isFinishing()) {
                        ActivityStack.getInstance().finishTop();
                        bridge.activity.overridePendingTransition(0, R.anim.base_slide_right_out);
                        List<String> list = new ArrayList<String>();
                        list.add("8");
                        EventBus.getDefault().post(
                                list);
                    }
                    break;
                //去登录
                case ShareJsBridge.MSG_TO_LOGIN:
                    if (bridge.activity != null && !bridge.activity.isFinishing()) {
                        UserManager.getInstance().login(bridge.activity);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
