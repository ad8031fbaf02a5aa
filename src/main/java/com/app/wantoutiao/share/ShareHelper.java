/*
 * Opens a share dialog for an article, video or topic and keeps its title, link and source in
 * fields. On a platform tap, it resolves the platform code through ShareManager.getPlatform and
 * starts a Umeng ShareAction. The same send path serves shareTo, shareToMoments and shareToWeChat,
 * which skip the dialog. Start, success and failure go to an optional ActionCallback as a list
 * holding the source and the platform. Only one dialog is tracked at a time, since each show
 * overwrites title, url, type and fontView.
 */
package com.app.wantoutiao.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.bean.news.TopicsInforBean;
import com.app.wantoutiao.bean.news.VideoContent;
import com.app.wantoutiao.callback.ActionCallback;
import com.app.wantoutiao.config.PushConfig;
import com.app.wantoutiao.custom.view.SlideSelectView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 详情页的分享框: 微信、朋友圈、QQ、QQ空间; 给了字号监听时多一行字号选择, 选中后交给监听并通知
 * ActionCallback.changeView. getInstance() 不弹框, 直接把内容分享到一个平台(平台号同 ShareManager).
 * 分享的是文章、视频或专题的标题和链接.
 */
public class ShareHelper implements View.OnClickListener {

    /**
     * Created with no Activity and no font listener. The methods that take an Activity argument
     * use that argument rather than the field.
     */
    private static ShareHelper instance;

    private final Activity activity;
    private final SlideSelectView.SlideSelectListener fontListener;
    /**
     * Read when send or the font listener runs, so it can be set or replaced after the dialog
     * opens.
     */
    private ActionCallback callback;
    private SlideSelectView fontView;
    private String title;
    private String url;
    /**
     * 分享的来源(12 文章底部, 13 右上角更多, 7 视频, 1 专题), 放在回调数据的第一项
     */
    private String type;

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper(null, null);
        }
        return instance;
    }

    public ShareHelper(Activity activity) {
        this(activity, null);
    }

    public ShareHelper(Activity activity, SlideSelectView.SlideSelectListener fontListener) {
        this.activity = activity;
        this.fontListener = fontListener;
    }

    public void setActionCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * A null item is ignored and no dialog opens; the same holds for the video and topic
     * overloads.
     */
    public void share(NewsContent news, String type) {
        if (news != null) {
            show(news.getShareTitle(), news.getArticleUrl(), type);
        }
    }

    public void share(VideoContent video, String type) {
        if (video != null) {
            show(video.getArticleTitle(), videoLink(video), type);
        }
    }

    public void share(TopicsInforBean topic, String type) {
        if (topic != null) {
            // Topics use their summary as the shared title.
            show(topic.getArticleSummary(), topic.getShareUrl(), type);
        }
    }

    /**
     * The fields are set before the dialog appears because onClick reads them later, when the user
     * taps a platform.
     */
    private void show(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_detail_share, null);
        view.findViewById(R.id.share_weixin).setOnClickListener(this);
        view.findViewById(R.id.share_pyq).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qzone).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        fontView = (SlideSelectView) view.findViewById(R.id.share_font);
        // The font row is made visible only when a font listener was given; otherwise it keeps the
        // visibility from the layout.
        if (fontListener != null) {
            fontView.setVisibility(View.VISIBLE);
            fontView.setSlideSelectListener(new SlideSelectView.SlideSelectListener() {
                @Override
                public void onSelect(int index) {
                    fontListener.onSelect(index);
                    if (callback != null) {
                        // A font change reports a list whose platform entry is null, for example
                        // [type, null].
                        callback.changeView(result(null));
                    }
                }
            });
            // Puts the slider on PushConfig.textSizeIndex before the dialog shows.
            updateView();
        }
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("width", 320);
        attrs.put("touchOutside", true);
        attrs.put("anim", R.style.dialogWindowAnim2);
        // The attrs carry a width of 320, outside-touch dismissal and the animation style for
        // DialogManager.
        DialogManager.getInstance().show(view, activity, attrs, null);
    }

    /**
     * 字号行显示当前的档位
     */
    public void updateView() {
        if (fontView != null) {
            fontView.setCurrentPosition(PushConfig.textSizeIndex);
        }
    }

    public void dismiss() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before sharing starts. A tap on cancel falls to the default branch and
        // only closes it.
        dismiss();
        switch (v.getId()) {
            case R.id.share_weixin:
                // These codes go through ShareManager.getPlatform: "2" is WeChat, "1" Moments, "3"
                // QQ and "8" QQ Zone.
                send(activity, "2", title, url, callback);
                break;
            case R.id.share_pyq:
                send(activity, "1", title, url, callback);
                break;
            case R.id.share_qq:
                send(activity, "3", title, url, callback);
                break;
            case R.id.share_qzone:
                send(activity, "8", title, url, callback);
                break;
            default:
                break;
        }
    }

    /**
     * 文章页里的分享按钮: 平台号见 ShareManager
     */
    public void shareTo(Activity activity, String platform, NewsContent news) {
        // Passes no callback, so only ShareManager's toasts report the outcome.
        if (news != null) {
            send(activity, platform, news.getShareTitle(), news.getArticleUrl(), null);
        }
    }

    public void shareToMoments(Activity activity, NewsContent news, ActionCallback callback) {
        send(activity, "1", news.getShareTitle(), news.getArticleUrl(), callback);
    }

    public void shareToMoments(Activity activity, VideoContent video, ActionCallback callback) {
        send(activity, "1", video.getArticleTitle(), videoLink(video), callback);
    }

    public void shareToWeChat(Activity activity, NewsContent news, ActionCallback callback) {
        send(activity, "2", news.getShareTitle(), news.getArticleUrl(), callback);
    }

    public void shareToWeChat(Activity activity, VideoContent video, ActionCallback callback) {
        send(activity, "2", video.getArticleTitle(), videoLink(video), callback);
    }

    /**
     * 视频的网页播放地址, 没有时用视频文件地址
     */
    private static String videoLink(VideoContent video) {
        // Example: an empty getVideoUrl falls back to getVideoCurl; otherwise getVideoUrl is used.
        return TextUtils.isEmpty(video.getVideoUrl()) ? video.getVideoCurl() : video.getVideoUrl();
    }

    /**
     * The share starts from the activity parameter, not the field, which is what lets the instance
     * without an Activity share directly.
     */
    private void send(Activity activity, String platform, String title, String url, final ActionCallback callback) {
        SHARE_MEDIA media = ShareManager.getPlatform(platform);
        // An unknown code stops here with a toast and no callback at all, not even handleStart.
        if (media == null) {
            ToastUtils.showText("暂不支持该分享方式");
            return;
        }
        // One list is built before the share, and the same instance goes to handleStart,
        // handleSuccess and handleFail.
        final ArrayList<Object> data = result(media);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // The title doubles as the description because only one text is passed in.
        web.setDescription(title);
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(new ShareManager.ShareResultListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                if (callback != null) {
                    callback.handleStart(data);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Calling super keeps ShareManager's success toast, and the error branch below
                // does the same. Cancel is left to the parent, so it shows only its toast and the
                // callback is not told.
                super.onResult(platform);
                if (callback != null) {
                    callback.handleSuccess(data);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                super.onError(platform, t);
                if (callback != null) {
                    callback.handleFail(data);
                }
            }
        }).share();
    }

    /**
     * 回调数据: 分享来源, 平台(改字号时为 null)
     */
    private ArrayList<Object> result(SHARE_MEDIA media) {
        // The order is fixed. Index 0 is the source string set by the last show, which is null if
        // show never ran on this instance; index 1 is the platform.
        ArrayList<Object> data = new ArrayList<>();
        data.add(type);
        data.add(media);
        return data;
    }
}
