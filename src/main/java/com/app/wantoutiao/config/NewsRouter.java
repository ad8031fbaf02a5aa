/*
 * Holds the app's shared constants (fallback drawables, push and action codes, article type codes)
 * and routes a news item to the screen that shows it. getStatLabel maps a type code to a
 * statistics label, isVideoArticle decides from urlStatus and the video addresses whether an item
 * counts as video, and openArticle switches on the article type to build an Intent, start the
 * matching activity and log a "005" statistics event. Many constants share the same string value,
 * so they can only be told apart by where they are used, never by comparing values.
 */
package com.app.wantoutiao.config;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.main.activity.NewsH5ShareNoCommentActivity;
import com.app.wantoutiao.view.main.activity.Shengqianbang;
import com.app.wantoutiao.view.newsdetail.ImageDetailActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailWebActivity;
import com.app.wantoutiao.view.newsdetail.NewsTopicsActivity;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.baidu.mobstat.StatService;

public class NewsRouter {

    //缺省图
    public static final int emptyIconNewsFallback = R.drawable.empty_icon_news;
    /**
     * Drawable resource ids shown when a screen has nothing to display; the last one is the icon
     * for a user barred from speaking.
     */
    public static final int emptyIconComFallback = R.drawable.empty_icon_com;
    public static final int emptyIconCommentFallback = R.drawable.empty_icon_comment;
    public static final int bannedSpeechIcon = R.drawable.user_per_homepage_banspeech;
    //推送
    public static final String pushTypeKey = "push_type";
    public static final String umengPushCode = "2_umeng";
    /**
     * Values repeat across groups ("1" is both pushCodeAA and pushCodeAB), so a value match cannot
     * tell which code was meant.
     */
    public static final String pushCodeAA = "1";
    public static final String pushCodeAB = "1";
    public static final String pushCodeAC = "2";
    public static final String pushCodeAD = "3";
    public static final String pushCodeAE = "4";
    /**
     * These four codes are ints, not Strings, so comparing them with string codes from elsewhere
     * never matches.
     */
    public static final int pushCodeAF = 0;
    public static final int pushCodeAG = 1;
    public static final int pushCodeAH = 2;
    public static final int pushCodeAI = 3;
    public static final String pushCodeAJ = "1";
    public static final String pushCodeAK = "2";
    public static final String pushCodeAL = "3";
    public static final String pushCodeAM = "4";
    public static final String pushCodeAN = "5";
    public static final String pushCodeAO = "6";
    public static final String pushCodeAP = "7";
    public static final String pushCodeAQ = "1";
    public static final String pushCodeAR = "2";
    public static final String pushCodeAS = "3";
    public static final String pushCodeAX = "0";
    public static final String pushCodeAY = "1";
    public static final String pushCodeAZ = "2";
    public static final String aixinPushCode = "3_aixin";
    public static final String pushCodeAb = "0";
    public static final String pushCodeAc = "1";
    public static final String pushCodeAd = "2";
    public static final String pushCodeAe = "1";
    public static final String pushCodeAf = "2";
    public static final String pushCodeAg = "3";
    public static final String pushCodeAh = "1";
    public static final String pushCodeAi = "0";
    public static final String pushCodeAj = "1";
    public static final String pushCodeAk = "2";
    public static final String pushCodeAl = "3";
    public static final String pushCodeAm = "4";
    /**
     * Intent extra key paired with the action values below (change, register, bindphone, resetpwd,
     * findpwd).
     */
    public static final String actionTypeKey = "action_type";
    public static final String actionChange = "change";
    public static final String actionRegister = "register";
    public static final String actionBindPhone = "bindphone";
    public static final String actionResetPwd = "resetpwd";
    public static final String actionFindPwd = "findpwd";
    public static final String pushCodeAt = "1";
    public static final String pushCodeAu = "2";
    public static final String pushCodeAv = "3";
    public static final String pushCodeAw = "4";
    public static final String pushCodeAx = "1";
    public static final String pushCodeAy = "2";
    public static final String pushCodeAz = "1";
    public static final String emptyString = "";

    public static final String pushCodeUA = "2";
    public static final String pushCodeUB = "1";
    public static final String pushCodeUC = "2";
    public static final String pushCodeUD = "3";
    public static final String pushCodeUE = "4";
    public static final String pushCodeUF = "5";
    public static final String pushCodeUG = "6";
    public static final String pushCodeUH = "7";
    public static final String pushCodeUI = "1";
    public static final String pushCodeUJ = "2";
    public static final String pushCodeUK = "3";
    public static final String pushCodeUL = "1";
    public static final String pushCodeUM = "2";
    public static final String pushCodeUN = "3";
    public static final String pushCodeUO = "1";
    public static final String pushCodeUP = "2";
    public static final String pushCodeUQ = "3";
    public static final String pushCodeUR = "4";
    public static final String pushCodeUS = "5";
    public static final String pushCodeUT = "6";
    public static final String pushCodeUU = "7";
    public static final String pushCodeUV = "8";
    public static final String pushCodeUW = "9";

    /**
     * Article type codes matched against NewsEntity.getArticleType() in getStatLabel and
     * openArticle; a string switch rejects two case labels with the same value, so pushCodeLowerB
     * ("1") cannot sit beside articleTypeNews in one switch.
     */
    public static final String articleTypeNews = "1";
    public static final String pushCodeLowerB = "1";
    public static final String articleTypeGallery = "2";
    public static final String articleTypeVideo = "3";
    public static final String articleTypeNoComment = "15";
    public static final String articleTypeLink = "16";
    public static final String articleTypeH5 = "17";
    public static final String pushCodeLowerH = "7";
    public static final String articleTypeNoPage = "8";
    public static final String articleTypeAd = "9";
    public static final String articleTypeTopic = "10";
    public static final String pushCodeLowerL = "11";
    public static final String articleTypeOtherVideo = "12";
    public static final String pushCodeLowerN = "13";
    public static final String articleTypeMainPage = "14";
    /**
     * Same value as AppConfig.gameDownloadType, "18".
     */
    public static final String articleTypeGameVideo = "18";
    public static final String pushCodeLowerQ = "19";
    public static final String articleTypeShengqianbang = "20";
    public static final String pushCodeLowerS = "21";
    public static final String articleTypeGameGuide = "24";
    public static final String pushCodeLowerU = "25";
    public static final String articleTypeH5ShareNoComment = "29";
    public static final String pushCodeLowerW = "99";
    public static final String pushCodeLowerX = "100";
    public static final String pushCodeLowerY = "0";
    public static final String pushCodeLowerZ = "1";

    public static final String pushCodeBA = "1";
    public static final String pushCodeBB = "2";
    public static final String pushCodeBC = "3";
    public static final String pushCodeBD = "4";
    public static final String pushCodeBE = "5";
    public static final String pushCodeBF = "6";
    public static final String pushCodeBG = "0";
    public static final String pushCodeBH = "1";
    public static final String pushCodeBI = "2";
    public static final String pushCodeBJ = "3";
    public static final String pushCodeBK = "4";
    public static final String pushCodeBL = "5";
    public static final String pushCodeBM = "6";
    public static final String pushCodeBN = "7";
    public static final String pushCodeBO = "8";
    public static final String pushCodeBP = "9";
    public static final String pushCodeBQ = "10";
    public static final String pushCodeBR = "11";
    public static final String pushCodeBS = "1";
    public static final String pushCodeBT = "2";
    public static final String pushCodeBU = "0";
    public static final String pushCodeBV = "1";
    public static final String pushCodeBW = "2";

    public static final String pushCodeBa = "1";
    public static final String pushCodeBb = "0";
    public static final String pushCodeBc = "1";
    public static final String pushCodeBd = "2";
    public static final String pushCodeBe = "3";
    public static final String pushCodeBf = "4";
    public static final String pushCodeBg = "5";
    public static final String pushCodeBh = "6";
    public static final String pushCodeBi = "7";
    public static final String pushCodeBj = "8";
    public static final String pushCodeBk = "9";
    public static final String pushCodeBl = "10";
    public static final String pushCodeBm = "11";
    public static final String pushCodeBn = "12";
    public static final String pushCodeBo = "13";
    public static final String pushCodeBp = "14";
    public static final String pushCodeBq = "15";
    public static final String pushCodeBr = "0";
    public static final String pushCodeBs = "0";
    public static final String pushCodeBt = "1";
    public static final String pushCodeBu = "2";
    public static final String pushCodeBv = "0";
    public static final String pushCodeBw = "1";
    public static final String pushCodeBx = "0";
    public static final String pushCodeBy = "1";
    public static final String pushCodeBz = "2";

    /**
     * 根据类型返回标签名
     */
    public static String getStatLabel(String type) {
        // Starts empty and stays empty unless a case assigns it; null or empty input skips the
        // switch.
        String labelName = "";
        if (!TextUtils.isEmpty(type)) {
            // Only codes 29, 18 and 24 yield a non-empty label: "18" gives "游戏视频下载", while "1",
            // "3" or an unlisted code such as "99" all return "". The string switch compares with
            // equals, so "018" matches nothing.
            switch (type) {
                case articleTypeNews:
                    break;
                case articleTypeH5:
                    break;
                case articleTypeNoComment:
                case articleTypeLink:
                    break;
                case articleTypeH5ShareNoComment:
                    labelName = "H5_没评论_有分享";
                    break;
                case articleTypeGallery:
                    break;
                case articleTypeVideo:
                    break;
                case articleTypeTopic:
                    break;
                case pushCodeLowerS:
                    break;
                case articleTypeOtherVideo:
                    break;
                case articleTypeAd:
                    break;
                case articleTypeGameVideo:
                    labelName = "游戏视频下载";
                    break;
                case articleTypeGameGuide:
                    labelName = "游戏图文攻略";
                    break;
                case pushCodeLowerU:
                    break;
            }
        }
        return labelName;
    }

    /*
     * 这里只判断urlStatus和视频网址。
     * */
    public static boolean isVideoArticle(NewsEntity bean) {
        // True only when urlStatus is exactly "1", "2" or "3" and at least one of videoCurl and
        // videoUrl is non-empty. Example: urlStatus "2", videoCurl "" and videoUrl set gives true;
        // urlStatus "4" gives false whatever the addresses are. bean must not be null.
        return (!TextUtils.isEmpty(bean.getUrlStatus()) && (TextUtils.equals(bean.getUrlStatus(),
                "1") ||
                TextUtils.equals(bean.getUrlStatus(), "2") ||
                TextUtils.equals(bean.getUrlStatus(), "3"))) && (!TextUtils.isEmpty(bean
                .getVideoCurl()) || !TextUtils.isEmpty(bean.getVideoUrl()));
    }


    /**
     * Returns false with no navigation when the activity or bean is null or the type is empty. It
     * returns true for most handled types, even the ad and no-page types that may open nothing,
     * and false for the link type and for unhandled types.
     */
    public static boolean openArticle(NewsEntity bean, Activity mActivity, String source) {
        boolean success = false;
        if (mActivity == null || bean == null || TextUtils.isEmpty(bean.getArticleType())) {
            success = false;
        } else {
            // One Intent is built here; each case sets its target class and extras and starts it.
            Intent intent = new Intent();
            switch (bean.getArticleType()) {
                // The article id goes in EXTRA_PARAMETER1, and source is sent twice, as
                // EXTRA_PARAMETER2 and under pushTypeKey.
                case articleTypeNews:
                case articleTypeNoComment:
                    intent.setClass(mActivity, NewsDetailActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER1, bean.getArticleId());
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER2, source);
                    intent.putExtra(pushTypeKey, source);
                    mActivity.startActivity(intent);
                    // Logged after startActivity, with event id "005", the per-type label and a
                    // count of 1.
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelNews, 1);
                    success = true;
                    break;
                // Galleries receive only the article id, without the source.
                case articleTypeGallery:
                    intent.setClass(mActivity, ImageDetailActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER1, bean.getArticleId());
                    mActivity.startActivity(intent);
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelGallery, 1);
                    success = true;
                    break;
                // Both video type codes, "12" and "3", open the same video detail screen with id
                // and source.
                case articleTypeOtherVideo:
                case articleTypeVideo:
                    intent.setClass(mActivity, VideoDetailActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER1, bean.getArticleId());
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER2, source);
                    mActivity.startActivity(intent);
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelVideo, 1);
                    success = true;
                    break;
                // A page opens, and the click is logged with the serial id, only when the item
                // carries a native ad whose type equals AD_TYPE_H5. The statistics event and a
                // true result follow whether or not a page opened.
                case articleTypeAd:
                    if (bean.getNativeAd() != null && TextUtils.equals(bean.getNativeAd()
                            .getAdType(), AdManager.AD_TYPE_H5)) {
                        intent.setClass(mActivity, WebActivity.class);
                        intent.putExtra("url", bean.getNativeAd().getJumpUrl());
                        mActivity.startActivity(intent);
                        AdManager.logAdClick(bean.getSerialId(), "", "");
                    }
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelAd, 1);
                    success = true;
                    break;
                // Nothing is started for this type, yet the call reports success.
                case articleTypeNoPage:
                    success = true;
                    break;
                case articleTypeTopic:
                    intent.setClass(mActivity, NewsTopicsActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER1, bean.getArticleId());
                    mActivity.startActivity(intent);
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelTopic, 1);
                    success = true;
                    break;
                // Passes the article type ("14") as EXTRA_PARAMETER2 instead of the source.
                case articleTypeMainPage:
                    intent.setClass(mActivity, MainActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER1, bean.getArticleId());
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER2, bean.getArticleType());
                    mActivity.startActivity(intent);
                    success = true;
                    break;
                // The jump address is passed under the plain "url" key, as the web and ad cases
                // also do.
                case articleTypeShengqianbang:
                    intent.setClass(mActivity, Shengqianbang.class);
                    intent.putExtra("url", bean.getJumpUrl());
                    mActivity.startActivity(intent);
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelWeb, 1);
                    success = true;
                    break;
                // Same extras as the news detail case, except nothing is put under pushTypeKey.
                case articleTypeH5:
                    intent.setClass(mActivity, NewsDetailWebActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER1, bean.getArticleId());
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER2, source);
                    mActivity.startActivity(intent);
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelWeb, 1);
                    success = true;
                    break;
                case articleTypeLink:
                    //此类型打开页面后仍返回false
                    intent.setClass(mActivity, WebActivity.class);
                    intent.putExtra("url", bean.getJumpUrl());
                    mActivity.startActivity(intent);
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelWeb, 1);
                    break;
                // Sends the article id and source like the H5 case and logs the same web label.
                case articleTypeH5ShareNoComment:
                    intent.setClass(mActivity, NewsH5ShareNoCommentActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER1, bean.getArticleId());
                    intent.putExtra(BaseActivity.EXTRA_PARAMETER2, source);
                    mActivity.startActivity(intent);
                    StatService.onEvent(mActivity, "005", AppConfig.statLabelWeb, 1);
                    success = true;
                    break;
                // Unhandled codes fall here and return false, for example "18", "24" or "21",
                // including the game types that getStatLabel does label.
                default:
                    break;
            }
        }
        return success;
    }
}
