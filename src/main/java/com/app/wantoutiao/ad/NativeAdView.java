/*
 * Ad view that inflates view_ad and fills its title, description and picture from one NativeAd.
 * For AD_TYPE_BAIDU and AD_TYPE_GDT it takes the next ready response from the loader registered
 * under the ad's id, falling back to a cached ad of the same style and type, and records an
 * impression. For AD_TYPE_H5 it uses the ad's own thumbnail and title. A tap on the picture goes
 * to the response object or opens WebActivity and is logged by serial id, while the finish view
 * closes an ImageShowActivity on top.
 */
package com.app.wantoutiao.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.LoadingProgressDrawable;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.banner.AdBannerLoader;
import com.app.wantoutiao.ad.feed.AdFeedLoader;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.callback.AspectRatioImageListener;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.view.newsdetail.ImageShowActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.baidu.mobad.feeds.NativeResponse;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.Iterator;

/**
 * <b>类描述：</b>广告结果样式
 *
 */
public class NativeAdView  extends FrameLayout implements View.OnClickListener{
    /**
     * Set from the ad in bindView; onClick uses it to choose which click path applies.
     */
    private String adType;
    private NativeAd ad;
    /**
     * These hold the response actually shown, so a click reaches the same object that recorded the
     * impression.
     */
    private NativeResponse baiduAd;
    private   NativeADDataRef gdtAd;

    public NativeAdView(Context context) {
        super(context);
        bindView();
    }
    /**
     * Only this constructor sets ad before bindView runs; the other constructors inflate the
     * layout and wire clicks but show no ad data.
     */
    public NativeAdView(Context context, NativeAd ad) {
        super(context);
        this.ad=ad;
        bindView();
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindView();
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindView();
    }



    private void bindView(){
        FrameLayout adView = (FrameLayout) inflate(getContext(), R.layout.view_ad,this);
        View finish =adView.findViewById(R.id.finish);
        TextView desc = (TextView) adView.findViewById(R.id.desc);
        TextView title = (TextView) adView.findViewById(R.id.title);
        CustomImageView picture = (CustomImageView) adView.findViewById(R.id.picture);
        ImageView mark = (ImageView) adView.findViewById(R.id.mark);

        // The layout may lack the finish view, so it is wired only when found.
        if (finish != null) {
            finish.setOnClickListener(this);
        }

        //根據广告类型获取广告数据
        if(ad!=null){
            // These defaults stay empty when no response is available, and the view then shows
            // blank text and loads an empty image URL.
            String imgUrl="";
            String titleText="";
            String descText="";

            adType=ad.getAdType();
            String adId = ad.getAdId();
            String style=ad.getStyle();
            // An adType that matches no case leaves the defaults and the mark image unchanged.
            switch (adType) {
                //判断是什么类型广告，不同的广告资源类型不同，故需分别处理
            case AdManager.AD_TYPE_BAIDU:
                mark.setImageResource(R.drawable.infor_list_home_ad);
                AdBannerLoader adBannerLoader = AdBannerLoader.loaders.get(adId);

                //儅緩存中有百度广告的时候
                if (adBannerLoader != null && adBannerLoader.getAdCount() > 0) {
                    //获取百度广告数据
                    baiduAd = adBannerLoader.nextAd();
                    if (baiduAd != null) {
                        imgUrl = baiduAd.getImageUrl();
                        titleText = baiduAd.getTitle();
                        descText = baiduAd.getDesc();
                        baiduAd.recordImpression(this);
                    }
                    // This break leaves the switch, so the fallback is skipped once the loader
                    // reported ads, even if nextAd returned null.
                    break;
                }
                //当緩存中没有广告
                if (AdManager.cachedAds != null && AdManager.cachedAds.size() > 0) {

                        Iterator<NativeAd> iterator;
                        //取第一个与广告类型相同的缓存广告
                        for(iterator=AdManager.cachedAds.iterator();iterator.hasNext();){
                            NativeAd cachedAd=iterator.next();
                            // TextUtils.equals treats two null styles as equal, so a null style
                            // matches cached ads that have no style.
                            if(cachedAd!=null&& TextUtils.equals(style,cachedAd.getStyle())&&AdManager.AD_TYPE_BAIDU.equals(cachedAd.getAdType())){

                                AdBannerLoader cachedBannerLoader= AdBannerLoader.loaders.get(cachedAd.getAdId());
                                if (cachedBannerLoader != null && cachedBannerLoader.getAdCount() > 0) {
                                    //获取百度广告数据
                                    baiduAd = cachedBannerLoader.nextAd();
                                    if (baiduAd != null) {
                                       imgUrl=baiduAd.getImageUrl();
                                        titleText = baiduAd.getTitle();
                                        descText = baiduAd.getDesc();
                                        baiduAd.recordImpression(this);
                                    }
                                }
                                // The scan stops at the first cached ad whose style and type
                                // match, whether or not its loader had ads; later matches are
                                // never tried.
                                break;
                            }
                        }
                }
                break;
            case AdManager.AD_TYPE_GDT:
                mark.setImageResource(R.drawable.guangdiantong);
                AdFeedLoader gdtFeedLoader = AdFeedLoader.loaders.get(adId);

                //儅緩存中有广点通广告的时候
                if (gdtFeedLoader != null && gdtFeedLoader.getAdCount() > 0) {
                    //获取广点通广告数据
                    gdtAd = gdtFeedLoader.nextAd();
                    if (gdtAd != null) {
                        imgUrl = gdtAd.getImgUrl();
                        titleText = gdtAd.getTitle();
                        descText = gdtAd.getDesc();
                        gdtAd.onExposured(this);
                    }
                    // As in the AD_TYPE_BAIDU branch, this break skips the fallback once the
                    // loader reported ads.
                    break;
                }
                //当緩存中没有广告
                if (AdManager.cachedAds != null && AdManager.cachedAds.size() > 0) {

                    Iterator<NativeAd> iterator;
                    //取第一个与广告类型相同的缓存广告
                    for(iterator=AdManager.cachedAds.iterator();iterator.hasNext();){
                        NativeAd cachedAd=iterator.next();
                        if(cachedAd!=null&& TextUtils.equals(style,cachedAd.getStyle())&&AdManager.AD_TYPE_GDT.equals(cachedAd.getAdType())){

                            AdFeedLoader adFeedLoader= AdFeedLoader.loaders.get(cachedAd.getAdId());
                            if (adFeedLoader != null && adFeedLoader.getAdCount() > 0) {
                                //获取广点通广告数据
                                gdtAd = adFeedLoader.nextAd();
                                if (gdtAd != null) {
                                    imgUrl=gdtAd.getImgUrl();
                                    titleText = gdtAd.getTitle();
                                    descText = gdtAd.getDesc();
                                  gdtAd.onExposured(this);
                                }
                            }
                            // Only the first matching cached ad is tried here, just as in the
                            // AD_TYPE_BAIDU branch.
                            break;
                        }
                    }
                }
                break;
            case AdManager.AD_TYPE_H5:
                mark.setImageResource(R.drawable.infor_list_home_ad);
                // Only the first thumbnail is used, and the description stays empty for this type.
                if(ad.getThumbList()!=null&& ad.getThumbList().length>0){
                    imgUrl=ad.getThumbList()[0];
                }
                titleText=ad.getTitle();
                break;
        }

            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(getContext().getResources());
            GenericDraweeHierarchy hierarchy;

            // Reuses the picture's existing hierarchy, or else builds a new one from the
            // resources; either way it then gets a loading progress drawable.
            if (picture.hasHierarchy()) {
                hierarchy = (GenericDraweeHierarchy) picture.getHierarchy();
            } else {
                hierarchy = builder.build();
            }

            hierarchy.setProgressBarImage(new LoadingProgressDrawable());
            ImageLoader.getInstance().loadImage(picture, imgUrl, new AspectRatioImageListener(picture));
            desc.setText(descText);
            title.setText(titleText);
       }

         // Set even when no ad was bound, so onClick is still reached for a blank view.
         picture.setOnClickListener(this);
    }

    /**
     * Joins prefix and text with a newline and styles each part separately. For prefix "Ad" and
     * text "Hi" the string is "Ad\nHi", with style_font_size_18 over 0..2 and style_font_size_14
     * over 2..5, a range that includes the newline.
     */
    private void bindText(TextView target, String prefix, String text) {
        String prefix_text = prefix + "\n" + text;

        SpannableString spanText = new SpannableString(prefix_text);
        spanText.setSpan(new TextAppearanceSpan(getContext(), R.style.style_font_size_18), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(getContext(), R.style.style_font_size_14), prefix.length(), prefix_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View v) {
        String jumpUrl="";
        if(v!=null){

            // The top activity is finished only when it is an ImageShowActivity that is not
            // already finishing; on any other screen this tap does nothing.
            if(v.getId()==R.id.finish){
                Activity activity =  ActivityStack.getInstance().getTopActivity();
                if (activity!=null&&!activity.isFinishing() && activity instanceof ImageShowActivity) {
                    ActivityStack.getInstance().finishActivity(activity);
                }

            }

            if(v.getId()==R.id.picture){

                // Each branch also requires its response object, so a view whose ad type had no
                // ready response takes no click action.
                if(AdManager.AD_TYPE_BAIDU.equals(adType)&&baiduAd!=null){
                    baiduAd.handleClick(this);
                    // jumpUrl is set to empty in every branch, so the click log always receives an
                    // empty URL.
                    jumpUrl="";
                }else if(AdManager.AD_TYPE_GDT.equals(adType)&&gdtAd!=null){
                    gdtAd.onClicked(this);
                    jumpUrl="";
                }else if(AdManager.AD_TYPE_H5.equals(adType)&&ad!=null){
                    //使用webview 浏览器进行打开
                    Intent intent=new Intent (getContext(),WebActivity.class);
                    intent.putExtra("url", ad.getJumpUrl());
                    getContext().startActivity(intent);
                    jumpUrl="";
                }

                // The click is logged even when no branch above ran, as long as the ad has a
                // non-empty serial id.
                if(ad!=null){
                    String serialId=ad.getSerialId();

                    if(!TextUtils.isEmpty(serialId)){
                        AdManager.logAdClick(serialId,"",jumpUrl);
                    }
                }
            }
        }
    }
}
