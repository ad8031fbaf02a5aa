/*
 * Shares a link from ShareImgData through a Umeng ShareAction started on the top Activity, or
 * falls back to the system chooser when the platform code is unknown. getPlatform turns string
 * codes into SHARE_MEDIA values and is also used by ShareHelper. ShareResultListener supplies the
 * toasts that ShareHelper's listener builds on. shareFlag is only stored and read back here.
 */
package com.app.wantoutiao.share;

import android.app.Activity;
import android.content.Intent;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.bean.share.ShareImgData;
import com.app.wantoutiao.manager.ActivityStack;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享: 把链接分享到 ShareImgData 的平台, 结果以提示告知
 */
public class ShareManager {

    private static ShareManager instance;

    /**
     * 分享的来源页面 1-收徒,2-邀请,3-我的晒晒,4-我的明细,5-活动,6-信息流
     */
    private int shareFlag;

    /**
     * Lazy, synchronized singleton.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    /**
     * 分享; 平台 type: 1,4-朋友圈 2,5-微信 3-QQ 6-短信 8-QQ空间, 其他用系统分享; statLabel 记入统计
     */
    public void share(ShareImgData shareData, String statLabel) {
        // With no top Activity or no data, the call ends silently, before any statistic is
        // recorded.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || shareData == null) {
            return;
        }
        // Counted before the platform is resolved, so shares through the system chooser are
        // recorded too.
        StatService.onEvent(activity, "030", statLabel, 1);
        SHARE_MEDIA platform = getPlatform(shareData.getType());
        if (platform == null) {
            // Only the URL goes into the plain-text intent; title and content are not sent on this
            // path.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareData.getShareUrl());
            activity.startActivity(Intent.createChooser(intent, "分享"));
            return;
        }
        UMWeb web = new UMWeb(shareData.getShareUrl());
        web.setTitle(shareData.getTitle());
        web.setDescription(shareData.getContent());
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new ShareResultListener()).share();
    }

    /**
     * A null or unrecognized code returns null, and putting the literal first keeps a null type
     * from throwing. Example: "5" gives WEIXIN and "7" gives null.
     */
    static SHARE_MEDIA getPlatform(String type) {
        if ("1".equals(type) || "4".equals(type)) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("2".equals(type) || "5".equals(type)) {
            return SHARE_MEDIA.WEIXIN;
        } else if ("3".equals(type)) {
            return SHARE_MEDIA.QQ;
        } else if ("6".equals(type)) {
            return SHARE_MEDIA.SMS;
        } else if ("8".equals(type)) {
            return SHARE_MEDIA.QZONE;
        }
        return null;
    }

    /**
     * Shows a toast for success, failure and cancel, and does nothing on start. ShareHelper
     * subclasses it and calls super to keep these toasts.
     */
    static class ShareResultListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showText("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showText("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showText("分享取消");
        }
    }
}
