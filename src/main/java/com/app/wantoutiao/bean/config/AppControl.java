/*
 * Holds the app-wide settings the server delivers, mostly as raw strings, with getters that turn
 * on/off flags into booleans true only for exactly "1". setAdRevertValue parses the adRevert JSON
 * and copies its per-platform values into the static enabled flags of the banner, feed and video
 * ad loaders. It must run after adRevert is set, and it affects every later use of those loaders.
 * adListToJson flattens the promoted ads into quoted text, and ShareConfig checks installed
 * packages when its share mode is read.
 */
package com.app.wantoutiao.bean.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.wantoutiao.ad.banner.AdBannerLoader;
import com.app.wantoutiao.ad.feed.AdFeedLoader;
import com.app.wantoutiao.ad.video.TouTiaoAdLoader;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP的通用控制类
 */
public class AppControl {

    private List<NativeAd> preloadAdList;//预加载用的广告列表
    private List<NativeAd> adList;    //推广广告
    private String adUptime;
    private String appChannelData;
    private String appStartImg;
    private String adCircle;//是否触发轮询。0不触发，1触发

    private String pushExpireTime;
    private String regReward;
    private String showVideo;
    private String adRevert;//各广告平台是否撤销，JSON格式，1代表撤销
    private List<ServiceDeliveryData> activityList;
    private ShareConfig shareConfig;
    private String baskReward;
    private String couponUrl;
    private String showBottomImg;//  0代表关闭  1代表打开
    private String adRatio;//整体广告轮询开启几率
    private String preloadAdId;//预加载广告的id
    private String topicExpireTime;
    private LinkInfo linkInfo;
    private String showGuide;//是否显示引导动画，为1才显示
    private String isListPlay;//是否开启列表页视频自动播放 1开0关
    private String showPrentice;//是否显示徒弟
    private String showPersonal;//是否显示我的页关于我们

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    /**
     * Holds a link's url, name and logo. As a non-static inner class, each instance needs an
     * enclosing AppControl.
     */
    public class LinkInfo {
        private String linkUrl;
        private String linkName;
        private String linkLogo;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getLinkLogo() {
            return linkLogo;
        }

        public void setLinkLogo(String linkLogo) {
            this.linkLogo = linkLogo;
        }
    }


    public String getAdRevert() {
        return adRevert;
    }

    /**
     * A null or empty adRevert leaves the loader flags untouched. A key set to "1" turns on the
     * matching static flag: bd for AdBannerLoader, gdt for AdFeedLoader, tt for TouTiaoAdLoader.
     * Any other value or a missing key leaves the flag as it was, so this method never sets a flag
     * to false. Text that is not a JSON object is caught and only logged.
     */
    public void setAdRevertValue() {
        if (TextUtils.isEmpty(getAdRevert())) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(getAdRevert());
            String bd = jsonObject.optString("bd");
            String gdt = jsonObject.optString("gdt");
            jsonObject.optString("yx");
            String tt = jsonObject.optString("tt");

            if (!TextUtils.isEmpty(bd) && TextUtils.equals("1", bd)) {
                AdBannerLoader.enabled = true;
            }

            if (!TextUtils.isEmpty(gdt) && TextUtils.equals("1", gdt)) {
                AdFeedLoader.enabled = true;
            }

            if (!TextUtils.isEmpty(tt) && TextUtils.equals("1", tt)) {
                TouTiaoAdLoader.enabled = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAdRevert(String adRevert) {
        this.adRevert = adRevert;
    }

    public List<ServiceDeliveryData> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ServiceDeliveryData> activityList) {
        this.activityList = activityList;
    }

    /**
     * True only when showVideo is exactly "1", and null gives false.
     */
    public boolean getShowVideo() {
        return TextUtils.equals(showVideo, "1");
    }

    public void setShowVideo(String showVideo) {
        this.showVideo = showVideo;
    }

    public String getRegReward() {
        return regReward;
    }

    public void setRegReward(String regReward) {
        this.regReward = regReward;
    }

    public String getPushExpireTime() {
        return pushExpireTime;
    }

    public void setPushExpireTime(String pushExpireTime) {
        this.pushExpireTime = pushExpireTime;
    }

    public String getAppStartImg() {
        return appStartImg;
    }

    public void setAppStartImg(String appStartImg) {
        this.appStartImg = appStartImg;
    }

    public String getAppChannelData() {
        return appChannelData;
    }

    public void setAppChannelData(String appChannelData) {
        this.appChannelData = appChannelData;
    }

    public String getAdUptime() {
        return adUptime;
    }

    public void setAdUptime(String adUptime) {
        this.adUptime = adUptime;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }

    public void setAdList(List<NativeAd> adList) {
        this.adList = adList;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    public String getBaskReward() {
        return baskReward;
    }

    public void setBaskReward(String baskReward) {
        this.baskReward = baskReward;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    /**
     * Returns an empty string when the list is null, empty or starts with a null entry. Each ad
     * becomes an object with single-quoted keys and values, with rates left unquoted and pic set
     * to the first thumbnail or empty. For example, one ad with adId 7, position 2, rates 3 and no
     * thumbs gives [{'adId':'7','adPosition':'2',...,'rates':3,...,'pic':''}]. Null String fields
     * are concatenated as the text null.
     */
    public String adListToJson() {
        String jsonString = "";
        if (adList == null || adList.size() == 0 || adList.get(0) == null) {
            return jsonString;
        }
        jsonString = jsonString + "[";
        for (int i = 0; i < adList.size(); i++) {
            NativeAd adTemp = adList.get(i);
            // Later null entries add no object.
            if (adTemp != null) {
                String imgs = "";
                if (adTemp.getThumbList() != null && adTemp.getThumbList().length > 0) {
                    imgs = adTemp.getThumbList()[0];
                }

                jsonString = jsonString + "{" +
                        "'adId':'" + adTemp.getAdId() + "'" +
                        ",'adPosition':'" + adTemp.getAdPosition() + "'" +
                        ",'style':'" + adTemp.getStyle() + "'" +
                        ",'adType':'" + adTemp.getAdType() + "'" +
                        ",'serialId':'" + adTemp.getSerialId() + "'" +
                        ",'rates':" + adTemp.getRates()  +
                        ",'jumpUrl':'" + adTemp.getJumpUrl() + "'"
                        + ",'pic':'" + imgs + "'" +
                        "}";
            }

            // A separator goes after every index except the last.
            if (i != adList.size() - 1) {
                jsonString = jsonString + ",";
            }
        }
        jsonString = jsonString + "]";
        return jsonString;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AppControl.
     */
    public class ShareConfig {
        private List<ShareApp> shareApps;
        private String shareWay;//分享方式 0qq,1分享图片
        private String shoutuShareWay;//收徒分享方式 0qq,1分享图片，未安装QQ时为1

        public List<ShareApp> getShareApps() {
            return shareApps;
        }

        public void setShareApps(List<ShareApp> shareApps) {
            this.shareApps = shareApps;
        }

        public String getShareWay() {
            return shareWay;
        }

        public void setShareWay(String shareWay) {
            this.shareWay = shareWay;
        }

        /**
         * When isQQAvilible is false, the stored value is overwritten with "1" before returning,
         * so the override stays in the field. Otherwise the server value, possibly null, is
         * returned.
         */
        public String getShoutuShareWay() {
            if (!isQQAvilible()) {
                shoutuShareWay = "1";
            }
            return shoutuShareWay;
        }

        public void setShoutuShareWay(String shoutuShareWay) {
            this.shoutuShareWay = shoutuShareWay;
        }



        /**
         * Asks AppApplication's PackageManager for the package named in tencentQQ.
         * NameNotFoundException is logged and leaves packageInfo null, which gives false.
         */
        public boolean isQQAvilible(){
            final String tencentQQ = "com.tencent.mobileqq";
            PackageInfo packageInfo = null;
            try {
                packageInfo = AppApplication.getInstance().getPackageManager().getPackageInfo(tencentQQ, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return packageInfo != null;
        }
    }

    /**
     * Plain holder for one share target's app id, package and activity name.
     */
    public class ShareApp {
        private String appId;
        private String sharePackage;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getSharePackage() {
            return sharePackage;
        }

        public void setSharePackage(String sharePackage) {
            this.sharePackage = sharePackage;
        }

        public String getShareAppActivity() {
            return shareAppActivity;
        }

        public void setShareAppActivity(String shareAppActivity) {
            this.shareAppActivity = shareAppActivity;
        }

        private String shareAppActivity;

    }

    /**
     * 是否显示底部图片
     */
    public boolean getShowBottomImg() {
        // Only "1" gives true, and "0" and every other value, null included, give false.
        boolean flag;
        if (TextUtils.equals("1", showBottomImg)) {
            flag = true;
        } else if (TextUtils.equals("0", showBottomImg)) {
            flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    public void setShowBottomImg(String showBottomImg) {
        this.showBottomImg = showBottomImg;
    }


    public String getAdRatio() {
        return adRatio;
    }

    public void setAdRatio(String adRatio) {
        this.adRatio = adRatio;
    }

    public String getPreloadAdId() {
        return preloadAdId;
    }

    public void setPreloadAdId(String preloadAdId) {
        this.preloadAdId = preloadAdId;
    }

    public List<NativeAd> getPreloadAdList() {
        return preloadAdList;
    }

    public void setPreloadAdList(List<NativeAd> preloadAdList) {
        this.preloadAdList = preloadAdList;
    }

    public String getTopicExpireTime() {
        return topicExpireTime;
    }

    public void setTopicExpireTime(String topicExpireTime) {
        this.topicExpireTime = topicExpireTime;
    }

    public boolean getShowGuide() {
        return TextUtils.equals(showGuide, "1");
    }

    public void setShowGuide(String showGuide) {
        this.showGuide = showGuide;
    }

    /**
     * True only for exactly "1", and null gives false.
     */
    public boolean getIsListPlay() {
        if (TextUtils.equals("1", isListPlay)) {
            return true;
        } else {
            return false;
        }
    }

    public void setIsListPlay(String isListPlay) {
        this.isListPlay = isListPlay;
    }

    public boolean getShowPrentice() {
        return TextUtils.equals(showPrentice, "1");
    }

    public void setShowPrentice(String showPrentice) {
        this.showPrentice = showPrentice;
    }

    public boolean getShowPersonal() {
        return TextUtils.equals(showPersonal, "1");
    }

    public void setShowPersonal(String showPersonal) {
        this.showPersonal = showPersonal;
    }

    /**
     * Returned raw as the string, not converted to a boolean here.
     */
    public String getAdCircle() {
        return adCircle;
    }

    public void setAdCircle(String adCircle) {
        this.adCircle = adCircle;
    }
}
