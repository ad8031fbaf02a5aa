/*
 * Video ad overlay that stays hidden until a head ad is set, then hides itself after the ad's
 * duration in seconds. setHeadAd and loadHeadAd share one hide Runnable, so only the latest head
 * ad's timer is live. Pause and tail ads are only stored.
 */
package com.app.wantoutiao.ad.banner.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.app.utils.util.NumberUtil;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.nativevideo.BaiduVideoNative;
import com.baidu.mobad.nativevideo.BaiduVideoResponse;

import java.util.List;

/**
 * <b>类描述：</b>视频贴片广告容器: 片头广告展示 insertAdTime 秒后隐藏, 暂停和片尾广告备用
 */
public class VideoAdContainer extends FrameLayout {
    private BaiduVideoResponse headAd;
    private BaiduVideoResponse pauseAd;
    private BaiduVideoResponse tailAd;
    /**
     * Shared instance, so removeCallbacks in setHeadAd can cancel a timer that is still pending.
     */
    private final Runnable hideHeadAd = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public VideoAdContainer(Context context) {
        super(context);
        // Starts hidden; only setHeadAd shows it.
        setVisibility(GONE);
    }

    public void setHeadAd(BaiduVideoResponse ad, String insertAdTime) {
        headAd = ad;
        setVisibility(VISIBLE);
        // Cancelling first stops an earlier head ad's timer from hiding this one too soon.
        removeCallbacks(hideHeadAd);
        // Seconds are converted to milliseconds: "5" gives 5000 ms. If parsing yields 0, the hide
        // runs almost at once.
        postDelayed(hideHeadAd, NumberUtil.parseInt(insertAdTime, 0) * 1000L);
    }

    public void setPauseAd(BaiduVideoResponse ad) {
        pauseAd = ad;
    }

    public void setTailAd(BaiduVideoResponse ad) {
        tailAd = ad;
    }

    public void loadHeadAd(String adId, final String insertAdTime) {
        new BaiduVideoNative(getContext(), adId, new BaiduVideoNative.BaiduVideoNetworkListener() {
            @Override
            public void onNativeLoad(List<BaiduVideoResponse> list) {
                // Only the first returned ad becomes the head ad; failures leave the container
                // hidden.
                if (list != null && list.size() > 0) {
                    setHeadAd(list.get(0), insertAdTime);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
            }
        }).makeRequest();
    }
}
