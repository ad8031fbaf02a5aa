/*
 * Holds one server-delivered native ad and carries it between Android components as a Parcelable.
 * Setters fill the fields from server data. The string flags adRevert and extraReward are read
 * through boolean getters that are true only for exactly "1". writeToParcel and the Parcel
 * constructor move the same fields in the same order, and CREATOR is the entry Android uses to
 * rebuild instances. adIdBeanList stays outside that exchange and is built lazily by addAdBean.
 */
package com.app.wantoutiao.bean.ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.wantoutiao.bean.InstallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器原生广告数据
 */
public class NativeAd extends InstallBean implements Parcelable {

    /**
     * Not written to the Parcel, so an instance rebuilt through CREATOR starts with this list
     * null.
     */
    private List<AdIdBean> adIdBeanList;//广告id列表

    private boolean isCircle;//是否触发轮询查询
    private boolean isDone;//是否查询完轮询状态

    private String adRevert;//广告是否撤销   0代表不撤销，1代表撤销


    private String adId; //对应服务端的adId
    private String style;//  对应服务端的style
    private String adType;//  对应服务端的adType
    private String serialId;//  对应服务端的serialId
    private String[] thumbList;//  图片列表
    private String title;//  对应服务端的title
    private String typeDesc;
    private String summary;//  广告简述
    private String jumpUrl;//  点击后跳转的Url
    private int rates;// 广告位的排序
    private int adPosition;//对应服务端的adPosition
    private int adKey;//动态广告位
    private String extraReward;//是否额外奖励


    private String publishTime;//发布时间
    private String mark;//状态值
    private String appIcon;//app logo


    public NativeAd() {

    }

    public boolean isCircle() {
        return isCircle;
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public List<AdIdBean> getAdIdBeanList() {
        return adIdBeanList;
    }

    public void setAdIdBeanList(List<AdIdBean> adIdBeanList) {
        this.adIdBeanList = adIdBeanList;
    }

    /**
     * Creates the list on first use, so callers can add without calling setAdIdBeanList first.
     * Duplicates are kept.
     */
    public void addAdBean(AdIdBean adIdBean) {
        if (adIdBeanList == null) {
            adIdBeanList = new ArrayList<>();
        }
        adIdBeanList.add(adIdBean);
    }

    /**
     * Null, empty, "0" or any text other than "1" all give false.
     */
    public boolean getAdRevert() {
        if (TextUtils.equals("1", adRevert)) {
            return true;
        } else {
            return false;
        }
    }

    public void setAdRevert(String adRevert) {
        this.adRevert = adRevert;
    }

    public int getRates() {
        return rates;
    }

    public void setRates(int rates) {
        this.rates = rates;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String[] getThumbList() {
        return thumbList;
    }

    public void setThumbList(String[] thumbList) {
        this.thumbList = thumbList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getAdKey() {
        return adKey;
    }

    public void setAdKey(int adKey) {
        this.adKey = adKey;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * Same rule as getAdRevert: only the exact string "1" counts as true, so a missing value reads
     * as no extra reward.
     */
    public boolean getExtraReward() {
        if (TextUtils.equals(extraReward, "1")) {
            return true;
        } else {
            return false;
        }
    }

    public void setExtraReward(String extraReward) {
        this.extraReward = extraReward;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is a contract with NativeAd(Parcel). Adding, removing or reordering
        // a write without the matching read shifts every later value. Booleans travel as one byte,
        // 1 or 0.
        dest.writeInt(this.adPosition);
        dest.writeString(this.adId);
        dest.writeString(this.style);
        dest.writeString(this.adType);
        dest.writeString(this.serialId);
        dest.writeInt(this.rates);
        dest.writeString(this.adRevert);
        dest.writeByte(this.isDone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCircle ? (byte) 1 : (byte) 0);
        // A null thumbList is written as a null array and comes back null from createStringArray.
        dest.writeStringArray(this.thumbList);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.typeDesc);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.publishTime);
        dest.writeString(this.mark);
        dest.writeString(this.appIcon);
        dest.writeInt(this.adKey);
        dest.writeString(this.extraReward);
    }

    /**
     * Reads back in exactly writeToParcel's order, and a byte of any nonzero value becomes true.
     */
    protected NativeAd(Parcel in) {
        this.adPosition = in.readInt();
        this.adId = in.readString();
        this.style = in.readString();
        this.adType = in.readString();
        this.serialId = in.readString();
        this.rates = in.readInt();
        this.adRevert = in.readString();
        this.isDone = in.readByte() != 0;
        this.isCircle = in.readByte() != 0;
        this.thumbList = in.createStringArray();
        this.title = in.readString();
        this.summary = in.readString();
        this.typeDesc = in.readString();
        this.jumpUrl = in.readString();
        this.publishTime = in.readString();
        this.mark = in.readString();
        this.appIcon = in.readString();
        this.adKey = in.readInt();
        this.extraReward = in.readString();
    }

    /**
     * Android uses this to rebuild NativeAd objects and arrays from a Parcel, for example when one
     * is passed as an Intent extra.
     */
    public static final Creator<NativeAd> CREATOR = new Creator<NativeAd>() {
        @Override
        public NativeAd createFromParcel(Parcel source) {
            return new NativeAd(source);
        }

        @Override
        public NativeAd[] newArray(int size) {
            return new NativeAd[size];
        }
    };
}
