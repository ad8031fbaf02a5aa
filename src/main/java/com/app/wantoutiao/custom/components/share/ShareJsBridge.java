package com.app.wantoutiao.custom.components.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.app.utils.util.ClipboardUtils;
import com.app.utils.util.ContactsLoader;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.other.ReshareData;
import com.app.wantoutiao.bean.share.ShareImgData;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.ShareManager;
import com.app.wantoutiao.share.alipay.AlipayBinder;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 分享相关的JS桥接
 */
@SuppressLint("JavascriptInterface")
public class ShareJsBridge {

    Activity activity;
    static final int MSG_SHARE_FAILED = 1;
    static final int MSG_COPY_SUCCESS = 2;
    static final int MSG_SHARE = 3;
    static final int MSG_CONTACTS_LOADED = 4;
    static final int MSG_RESHARE = 5;
    static final int MSG_OPEN_WEB = 6;
    static final int MSG_END_PAGE = 7;
    static final int MSG_TO_LOGIN = 8;
    CustomWebView webView;
    private ShareImgData shareData;
    private Gson gson;
    String jsonData;
    Handler handler = new ShareHandler(this);

    /**
     * Instantiates a new share js bridge
     *
     * @param context the context
     * @param webView the web view
     */
    public ShareJsBridge(Activity context, CustomWebView webView) {
        activity = context;
        this.webView = webView;
    }

    final void share() {
        shareData = fromJson(jsonData, ShareImgData.class);

        if (shareData == null) {
            ToastUtils.showWithoutAction("分享失败,请重试");
            return;
        }
        String shareContentType = shareData.getType();//分享的平台
        //操作类型 1-邀请码,2-晒收入,3-唤醒
        String shareOperateType = shareData.getShareOperateType();
        String pageSource = "";
        //来源页面 1-收徒,2-邀请,3-我的晒晒,4-我的明细,5-活动,6-信息流
        int shareFlag = ShareManager.getInstance().getShareFlag();
        if (1 == shareFlag) {
            pageSource = "收徒-";
        } else if (2 == shareFlag) {
            pageSource = "邀请-";
        } else if (3 == shareFlag) {
            pageSource = "我的晒晒-";
        } else if (4 == shareFlag) {
            pageSource = "我的明细-";
        } else if (5 == shareFlag) {
            pageSource = "活动-";
        } else if (6 == shareFlag) {
            pageSource = "信息流-";
        } else {
            pageSource = "-";
        }
        //分享类型
        String shareScene = "";
        if ("2".equals(shareOperateType)) {
            shareScene = "晒收入-";
        } else if ("1".equals(shareOperateType)) {
            shareScene = "邀请码-";
        } else if ("3".equals(shareOperateType)) {
            shareScene = "唤醒-";
        } else if ("1".equals(shareOperateType)) {
            shareScene = "面对面-";
        } else {
            shareScene = "-";
        }
        //平台
        String shareOperate = "";
        if ("2".equals(shareContentType) || "5".equals(shareContentType)) {
            shareOperate = "微信";
        } else if ("3".equals(shareContentType)) {
            shareOperate = "QQ";
        } else if ("4".equals(shareContentType)) {
            shareOperate = "朋友圈";
        } else if ("1".equals(shareContentType)) {
            // 该类型不记录平台
        } else if ("6".equals(shareContentType)) {
            shareOperate = "短信";
        } else if ("8".equals(shareContentType)) {
            shareOperate = "空间";
        } else {
            shareOperate = "Chooser分享";

        }

        String shareOperateScene = pageSource+shareScene+shareOperate;
        ShareManager.getInstance().share(shareData, shareOperateScene);
    }
    /******
     * H5拦截化方法
     *******/

    /**
     * web端调用分享
     */
    @JavascriptInterface
    public void getData(String data) {
        this.jsonData = data;
        if (TextUtils.isEmpty(data)) {
            handler.sendEmptyMessage(MSG_SHARE_FAILED);
        } else {
            handler.sendEmptyMessage(MSG_SHARE);
        }
    }

    /**
     * 绑定支付宝
     */
    @JavascriptInterface
    public void bindAlipay() {
        AlipayBinder alipayBinder = new AlipayBinder(activity, new AlipayBindCallback(this));
        alipayBinder.bind();
    }

    /**
     * 分享图片
     *
     * @param data the data
     */
    @JavascriptInterface
    public void ShareImage(String data) {
        this.jsonData = data;
        if (TextUtils.isEmpty(data)) {
            handler.sendEmptyMessage(MSG_SHARE_FAILED);
        } else {
            handler.sendEmptyMessage(MSG_SHARE);
        }
    }

    /**
     * 复制
     *
     * @param data the data
     */
    @JavascriptInterface
    public void copy(String data) {
        ClipboardUtils.copy(data, AppApplication.getInstance());
        handler.sendEmptyMessage(MSG_COPY_SUCCESS);
    }

    /**
     * 打开可分享的分享页面
     */
    @JavascriptInterface
    public void openReShare(String data) {
        this.jsonData = data;
        if (TextUtils.isEmpty(data)) {
            handler.sendEmptyMessage(MSG_SHARE_FAILED);
        } else {
            handler.sendEmptyMessage(MSG_RESHARE);
        }
    }

    //隐藏邀请好友页面
    @JavascriptInterface
    public void hideInvite() {
        EventBus.getDefault().post(
                "UserPageFragment");
    }

    @JavascriptInterface
    public void openWeb(String title, String url) {
        String[] data = new String[]{title, url};
        Message message = new Message();
        message.obj = data;
        message.what = MSG_OPEN_WEB;

        if (handler != null) {
            handler.sendMessage(message);
        }


    }

    @JavascriptInterface
    public void getContacts() {
        ContactsLoader.getInstance().load(new ContactsResultListener(this));
    }

    /**
     * 关闭当前H5结束js调用
     */
    @JavascriptInterface
    public void endPage() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_END_PAGE);

        }
    }

    /**
     * H5交互,去登陆
     */
    @JavascriptInterface
    public void toLogin() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_TO_LOGIN);
        }
    }

    /**
     * 将json对象转换为实体
     *
     * @param <T>      the generic type
     * @param jsonStr  the json str
     * @param classOfT the class of t
     * @return the t
     */
    <T> T fromJson(String jsonStr, Class<T> classOfT) {
        T data = null;
        if (gson == null) {
            gson = new Gson();
        }
        try {
            data = gson.fromJson(jsonStr,
                    classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    void showReshareDialog(Activity context, ReshareData reshareData) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_reshare, null);
        TextView cancle = (TextView) v.findViewById(R.id.cancle_btn);
        TextView msg = (TextView) v.findViewById(R.id.tv_msg);
        cancle.setOnClickListener(new CancelClickListener(this));
        msg.setText(Html.fromHtml("<font color='#222222' >您上次分享已超出微信访问量限制,无法打开,为了不影响您收徒,请</font><font color='#f00000' >再次分享</font>"));
        msg.setOnClickListener(new ReshareClickListener(this, reshareData));

        HashMap<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("width", 300);

        DialogManager.getInstance().show(v, activity, attrs, null);

        PrefsManager.getInstance().putLong(PrefKeys.RESHARE_DIALOG_SHOW_TIME, System.currentTimeMillis());


    }

}
