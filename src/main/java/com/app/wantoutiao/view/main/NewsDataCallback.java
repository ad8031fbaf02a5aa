/*
 * Handles the recommended-news response requested by MainActivity.loadOutAppNews. A response with
 * no error data replaces the activity's newsList and nativeAd, which the exit dialog in
 * handleBackPress reads. It then creates an ad loader for the ad's type, unless one is already
 * registered under that ad id. Error responses change nothing.
 */
package com.app.wantoutiao.view.main;

import com.android.volley.VolleyError;
import com.app.wantoutiao.ad.banner.AdBannerLoader;
import com.app.wantoutiao.ad.feed.AdFeedLoader;
import com.app.wantoutiao.ad.image.AdCircleLoader;
import com.app.wantoutiao.ad.video.TouTiaoAdLoader;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsList;
import com.app.wantoutiao.callback.RequestCallback;

class NewsDataCallback extends RequestCallback {
    final MainActivity activity;

    NewsDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast; relies on the type supplied by NewsListTypeToken.
        handleNewsData((DataBean<NewsList>) data);
    }

    @Override
    public void onError(VolleyError error) {

    }

    public void handleNewsData(DataBean<NewsList> bean) {
        if (bean.noErrorData()) {
            // The list is replaced, not added to. A null list here makes handleBackPress fall back
            // to double-press exit.
            activity.newsList = bean.getData().getNewsList();
            activity.nativeAd = bean.getData().getCircleAdConfig();

            // The ad type string picks the loader: 9 banner, 13 feed, 32 circle, 31
            // TouTiaoAdLoader. Each is tried only when that class's static loaders map is
            // non-null; any other type creates nothing.
            if (activity.nativeAd != null) {
                if ("9".equals(activity.nativeAd.getAdType()) && AdBannerLoader.loaders != null) {
                    // Checking the ad id first keeps a later response from creating a second
                    // loader for the same id. The new loader is not stored here.
                    if (AdBannerLoader.loaders.get(activity.nativeAd.getAdId()) == null) {
                        new AdBannerLoader(activity, activity.nativeAd.getAdId());
                    }

                } else if ("13".equals(activity.nativeAd.getAdType()) && AdFeedLoader.loaders != null) {
                    if (AdFeedLoader.loaders.get(activity.nativeAd.getAdId()) == null) {
                        new AdFeedLoader(activity, activity.nativeAd.getAdId());
                    }

                } else if ("32".equals(activity.nativeAd.getAdType()) && AdCircleLoader.loaders != null) {
                    if (AdCircleLoader.loaders.get(activity.nativeAd.getAdId()) == null) {
                        // The circle and TouTiaoAdLoader loaders get the whole NativeAd, while the
                        // banner and feed loaders get only its id.
                        new AdCircleLoader(activity, activity.nativeAd);
                    }

                } else if ("31".equals(activity.nativeAd.getAdType()) && TouTiaoAdLoader.loaders != null) {
                    if (TouTiaoAdLoader.loaders.get(activity.nativeAd.getAdId()) == null) {
                        new TouTiaoAdLoader(activity, activity.nativeAd);
                    }

                }
            }
        }
    }
}
