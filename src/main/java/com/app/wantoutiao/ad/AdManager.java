/*
 * Decides where ads go in a news feed and builds, fills and tracks the views that show them, using
 * several third-party ad SDKs. Server ad configs arrive as NativeAd lists, which can be saved to
 * and restored from preferences as JSON. The insert methods splice ad rows (NewsEntity with a
 * NativeAd) into the caller's list, either by fixed positions or at a repeating interval.
 * buildPositionMap and selectAdBean merge ads that share a position and pick one by weight and by
 * which SDK loader already holds ads. The create methods choose a view class from ad type and
 * style, and bindAdToView fills it from a per-row response cache, a shared per-id loader, or a
 * fresh load.
 */
package com.app.wantoutiao.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.banner.AdBannerLoader;
import com.app.wantoutiao.ad.banner.BaiduBigImageAdView;
import com.app.wantoutiao.ad.banner.BaiduFeedAdView;
import com.app.wantoutiao.ad.banner.BaiduGameAdView;
import com.app.wantoutiao.ad.banner.BaiduSplashAdView;
import com.app.wantoutiao.ad.banner.video.BaiduVideoAdLoader;
import com.app.wantoutiao.ad.banner.video.VideoAdContainer;
import com.app.wantoutiao.ad.feed.AdFeedLoader;
import com.app.wantoutiao.ad.feed.GdtAdView;
import com.app.wantoutiao.ad.feed.GdtImageAdView;
import com.app.wantoutiao.ad.feed.GdtLargeAdView;
import com.app.wantoutiao.ad.h5.H5AdView;
import com.app.wantoutiao.ad.h5.H5AdWebView;
import com.app.wantoutiao.ad.image.AdCircleLoader;
import com.app.wantoutiao.ad.image.SogouAdView;
import com.app.wantoutiao.ad.video.TouTiaoAdLoader;
import com.app.wantoutiao.ad.video.TouTiaoAdView;
import com.app.wantoutiao.ad.video.TouTiaoLargeAdView;
import com.app.wantoutiao.bean.ad.AdIdBean;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.ad.NativeAdVideo;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.AdSelector;
import com.app.wantoutiao.share.HttpHelper;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.nativevideo.BaiduVideoResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.sogou.feedads.api.AdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless apart from the static cachedAds list and the lazily created Gson, so every method is
 * static and callers share one ad cache for the whole process.
 */
public class AdManager {
    /**
     * Style codes compared with NativeAd.getStyle(): ONE and THREE select the small-image view
     * classes, TWO the large ones, and FIVE and SIX are only read by createActivityAdView.
     */
    public static final String STYLE_ONE = "1";
    public static final String STYLE_TWO = "2";
    public static final String STYLE_THREE = "3";

    public static final String STYLE_FIVE = "5";
    public static final String STYLE_SIX = "6";

    public static final String SOURCE_ONE = "1";
    public static final String SOURCE_TWO = "2";
    public static final String SOURCE_THREE = "3";
    public static final String SOURCE_NONE = "0";

    public static final String SENTINEL_999 = "999";

    /**
     * Ad type codes compared with NativeAd.getAdType() to choose an SDK loader and view class. A
     * type missing from getAdTypeName, such as AD_TYPE_THIRTY, gets an empty name, and the insert
     * methods skip ads whose name is empty.
     */
    public static final String AD_TYPE_BAIDU = "9";
    public static final String AD_TYPE_GDT = "13";
    public static final String AD_TYPE_YOUXIAO = "27";
    public static final String AD_TYPE_H5 = "5";
    public static final String AD_TYPE_GAME_VIDEO = "18";
    public static final String AD_TYPE_GAME = "19";
    public static final String AD_TYPE_THIRTY = "30";
    public static final String AD_TYPE_HEADLINE = "31";
    public static final String AD_TYPE_SOGOU = "32";
    /**
     * 缓存广告
     */
    public static ArrayList<NativeAd> cachedAds = new ArrayList<>();

    /**
     * Built on first use inside the synchronized saveAds or loadAds, which keeps the null check
     * and assignment from racing between those two methods.
     */
    private static com.google.gson.Gson gson;

    /**
     * Replaces cachedAds with the given ads and stores them as JSON under NATIVE_AD_CACHE. A null
     * or empty list only blanks the stored JSON; the in-memory cachedAds keeps its old contents.
     */
    public synchronized static void saveAds(List<NativeAd> ads) {
        if (ads != null && ads.size() > 0) {
            if (cachedAds != null) {
                if (gson == null) {
                    gson = new com.google.gson.Gson();
                }
                // Clears first so cachedAds holds exactly the new ads, which selectAdBean later
                // searches by type and style.
                cachedAds.clear();
                cachedAds.addAll(ads);
                PrefsManager.getInstance().putString(PrefKeys.NATIVE_AD_CACHE, gson.toJson(cachedAds));
            }
        } else {
            // An empty string is what loadAds treats as "nothing cached", so it will return null
            // after this.
            PrefsManager.getInstance().putString(PrefKeys.NATIVE_AD_CACHE, "");
        }
    }

    /**
     * Reads the JSON saved by saveAds and parses it into a new list. It returns null when nothing
     * is stored or the JSON cannot be parsed. It does not refill cachedAds, so a caller that needs
     * that must pass the result to saveAds.
     */
    public synchronized static ArrayList<NativeAd> loadAds() {
        ArrayList<NativeAd> result = null;
        String jsonString = PrefsManager.getInstance().getString(PrefKeys.NATIVE_AD_CACHE, "");
        if (!TextUtils.isEmpty(jsonString)) {
            if (gson == null) {
                gson = new com.google.gson.Gson();
            }
            try {
                // Any parse exception is swallowed and result stays null, so a corrupt preference
                // reads the same as an empty one.
                result = gson.fromJson(jsonString, new NativeAdListToken().getType());
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 根据广告类型获取广告名称
     */
    public static String getAdTypeName(String adType) {
        // An empty result doubles as "unsupported type": the insert methods test TextUtils.isEmpty
        // on this value to skip ads they cannot show. Null, empty or unknown codes all give "".
        String result = "";
        if (!TextUtils.isEmpty(adType)) {
            switch (adType) {
                case AD_TYPE_BAIDU:
                    result = "百度广告";
                    break;
                case AD_TYPE_GDT:
                    result = "广点通";
                    break;
                case AD_TYPE_YOUXIAO:
                    result = "优效广告";
                    break;
                case AD_TYPE_H5:
                    result = "H5广告";
                    break;
                case AD_TYPE_GAME_VIDEO:
                    result = "游戏视频广告";
                    break;
                case AD_TYPE_GAME:
                    result = "游戏广告";
                    break;
                case AD_TYPE_SOGOU:
                    result = "搜狗广告";
                    break;
                case AD_TYPE_HEADLINE:
                    result = "头条广告";
                    break;
            }
        }
        return result;
    }

    /**
     * 在文章列表中插入广告
     *
     * @param realNewsList list中已存在的新闻资讯
     * @param ads          插入的广告数据
     */
    public static void insertAds(List<NewsEntity> realNewsList,
                                 List<NativeAd> ads,
                                 int fixedNewsCount,
                                 int interval,
                                 NativeAd lastNativeAd) {
        // Positions count from 1 and include ad rows already inserted, offset by fixedNewsCount.
        // The last ad's position is taken as the largest, so ads must be ordered by ascending
        // position. Example with fixedNewsCount 0, ads at 3 and 5, interval 4: an ad goes in at
        // index 2 (position 3), the next index is that ad and is skipped, index 4 is position 5,
        // and past 5 an ad goes in every fourth position (9, 13, ...).
        if (realNewsList != null && realNewsList.size() != 0 && ads != null && ads.size() != 0) {
            int tempCount = realNewsList.size();
            for (int i = 0; i < tempCount; i++) {
                NewsEntity item = realNewsList.get(i);
                // Rows that already carry an ad are skipped. This also steps over the ad just
                // inserted at this index on the previous pass.
                if (item != null && item.getNativeAd() != null) {
                    continue;
                }
                //当前内容的位置
                int currentPosition = i + fixedNewsCount + 1;
                //是否匹配指定位置广告
                boolean match = false;
                //是否匹配几条内容广告
                boolean mathInsertPosition = false;
                //从广告列表中获取可能的广告
                NativeAd matchAd = null;
                //查看当前位置是否有广告
                if (currentPosition <= ads.get(ads.size() - 1).getAdPosition()) {
                    // Linear search for an ad configured for exactly this position; only runs
                    // while the position is within the configured range.
                    for (int j = 0; j < ads.size(); j++) {
                        if (currentPosition == ads.get(j).getAdPosition()) {
                            matchAd = ads.get(j);
                            match = true;
                            break;
                        }
                    }
                }
                //如果还没匹配上，且当前位置大于可能的广告位置
                if (!match && currentPosition > ads.get(ads.size() - 1).getAdPosition() && interval > 0) {
                    //判断是否需要插入广告
                    mathInsertPosition = (currentPosition - ads.get(ads.size() - 1).getAdPosition()) % interval == 0;
                }
                // Interval slots have no matching config ad, so lastNativeAd fills them. Without
                // one, an empty NativeAd is used; its type gives an empty name, so nothing is
                // inserted.
                if (match || mathInsertPosition) {
                    if (matchAd == null && lastNativeAd != null) {
                        matchAd = lastNativeAd;
                    } else if (matchAd == null) {
                        matchAd = new NativeAd();
                    }
                    // Only ads with a recognised type become rows, so a slot whose ad has an
                    // unknown type stays content.
                    if (!TextUtils.isEmpty(getAdTypeName(matchAd.getAdType()))) {
                        NewsEntity temp = new NewsEntity();
                        temp.setNativeAd(matchAd);
                        temp.setArticleType("9");
                        // Inserting at i pushes the current content row to i+1, and tempCount
                        // grows so the loop still reaches the old last row.
                        realNewsList.add(i, temp);
                        tempCount++;
                    }
                }
            }
            // If the list ends exactly one item short of the last configured position, that ad is
            // appended at the tail. Example: two rows and a last ad at position 3 give tempCount 2
            // == 3 - 1. This tail check ignores fixedNewsCount.
            if (tempCount == ads.get(ads.size() - 1).getAdPosition() - 1) {
                NewsEntity temp = new NewsEntity();
                if (ads.get(ads.size() - 1) != null) {
                    temp.setNativeAd(ads.get(ads.size() - 1));
                    temp.setArticleType("9");
                    realNewsList.add(tempCount, temp);
                }
            }
        }
    }

    /**
     * 在文章列表中插入广告
     *
     * @param realNewsList list中已存在的新闻资讯
     * @param ads          插入的广告数据
     */
    public static void insertAdsWithKeys(List<NewsEntity> realNewsList,
                                         List<NativeAd> ads,
                                         int fixedNewsCount) {
        // Only places ads at their configured positions (index + 1), with no interval repeats.
        // Each inserted ad gets a negative adKey, which bindAdToView uses instead of the row
        // position as its response-cache key.
        if (realNewsList != null && realNewsList.size() != 0 && ads != null && ads.size() != 0) {
            int tempCount = realNewsList.size();
            // Declared outside the loop, so once one position has matched this stays true for
            // later rows. Those later rows insert only when matchAd is also non-null.
            boolean mathInsertPosition = false;
            for (int i = 0; i < tempCount; i++) {
                NewsEntity item = realNewsList.get(i);
                if (item != null && item.getNativeAd() != null) {
                    continue;
                }
                NativeAd matchAd = null;
                //查看当前位置是否有广告
                if (i + 1 <= ads.get(ads.size() - 1).getAdPosition()) {
                    // Positions here are plain index + 1; fixedNewsCount only feeds the adKey
                    // below.
                    for (int j = 0; j < ads.size(); j++) {
                        if (i + 1 == ads.get(j).getAdPosition()) {
                            matchAd = ads.get(j);
                            mathInsertPosition = true;
                            break;
                        }
                    }
                }
                if (mathInsertPosition) {
                    if (matchAd != null && !TextUtils.isEmpty(AdManager.getAdTypeName(matchAd.getAdType()))) {
                        NewsEntity temp = new NewsEntity();
                        // The key counts from the rows still to come. Example: tempCount 10, i 2,
                        // fixedNewsCount 0 gives -(10 - 2 + 1 + 0) = -9. Keys are always at most
                        // -1, because i is below tempCount and fixedNewsCount is added.
                        matchAd.setAdKey(-(tempCount - i + 1 + fixedNewsCount)); //用负数作为广告的唯一标识
                        temp.setNativeAd(matchAd);
                        temp.setArticleType("9");
                        realNewsList.add(i, temp);
                        tempCount++;
                    }
                }
            }
            // Tail append as in insertAds, with the appended ad keyed -(fixedNewsCount + 1).
            if (tempCount == ads.get(ads.size() - 1).getAdPosition() - 1) {
                NewsEntity temp = new NewsEntity();
                NativeAd tempAd = ads.get(ads.size() - 1);
                if (tempAd != null) {
                    // For fixedNewsCount 0 this is -1.
                    tempAd.setAdKey(-(fixedNewsCount + 1));
                    temp.setNativeAd(tempAd);
                    temp.setArticleType("9");
                    realNewsList.add(tempCount, temp);
                }
            }
        }
    }

    /**
     * Ads sharing a position are first merged into one row whose NativeAd records every candidate
     * and carries the highest-weighted id. Rows are then inserted wherever index + 1 +
     * adCountDelta is a configured position. adCountDelta lets a second page continue numbering
     * from earlier pages.
     */
    public static void insertAdsByPosition(List<NewsEntity> realNewsList, List<NativeAd> ads, int fixedNewsCount, int adCountDelta) {
        if (realNewsList == null || realNewsList.size() == 0 || ads == null || ads.size() == 0) {
            return;
        }

        // 相同位置的广告合并，取权重最高的广告展示
        SimpleArrayMap<Integer, NewsEntity> map = new SimpleArrayMap<>();
        // Tracks the largest configured position, used for the tail append at the end. Unlike the
        // scan's range check, it does not depend on list order.
        int maxPosition = 0;
        for (int i = 0; i < ads.size(); i++) {
            NativeAd nativeAd = ads.get(i);
            if (nativeAd == null) {
                continue;
            }
            // SimpleArrayMap boxes the position, so equal positions share one entity no matter
            // which ad came first.
            NewsEntity entity = map.get(nativeAd.getAdPosition());
            if (entity == null) {
                entity = new NewsEntity();
                entity.setArticleType("9");
                // The first ad at a position records its own id bean, so the merged candidate list
                // includes it next to the later ones.
                nativeAd.addAdBean(new AdIdBean(nativeAd.getAdType(), nativeAd.getAdId(), nativeAd.getSerialId(), nativeAd.getRates(), nativeAd.getStyle()));
                entity.setNativeAd(nativeAd);
                entity.setInsertedData(true);
                map.put(nativeAd.getAdPosition(), entity);

                if (maxPosition < nativeAd.getAdPosition()) {
                    maxPosition = nativeAd.getAdPosition();
                }
            } else {
                NativeAd tempAd = entity.getNativeAd();
                // An H5 ad, once it holds a position, is kept as is and other ads at that position
                // are ignored.
                if (tempAd == null || TextUtils.equals(tempAd.getAdType(), AD_TYPE_H5)) {
                    continue;
                }
                tempAd.addAdBean(new AdIdBean(nativeAd.getAdType(), nativeAd.getAdId(), nativeAd.getSerialId(), nativeAd.getRates(), nativeAd.getStyle()));
                // A higher rate only overwrites id, serial, style and type. The first ad's other
                // fields, such as its position and jump url, stay. Example: rates 10 then 30 at
                // one position leave the id of the 30 ad on the merged one.
                if (tempAd.getRates() < nativeAd.getRates()) {
                    // 比较广告位的权重，替换ID
                    tempAd.setAdId(nativeAd.getAdId());
                    tempAd.setSerialId(nativeAd.getSerialId());
                    tempAd.setStyle(nativeAd.getStyle());
                    tempAd.setAdType(nativeAd.getAdType());
                }
            }
        }
        // The map entities are flagged inserted, so each one, once placed, is skipped on the next
        // index and on later calls with the same list.
        int tempCount = realNewsList.size();
        /* 遍历内容列表，在合适的位置插入广告 */
        for (int i = 0; i < tempCount; i++) {
            NewsEntity item = realNewsList.get(i);
            // Null rows are dropped in place; decrementing i and tempCount re-reads the same
            // index, which now holds the next row.
            if (item == null) {
                realNewsList.remove(i);
                tempCount--;
                i--;
                continue;
            }
            // Rows already placed as ads do not count as content for position matching, but they
            // do move i forward.
            if (item.isInsertedData()) {
                continue;
            }
            //当前内容的位置
            int currentPosition = i + 1;
            // Example: adCountDelta 4 and i 1 look up position 6.
            int realPositon = currentPosition + adCountDelta;
            // 该位置是否再指定广告位中
            boolean match = currentPosition <= ads.get(ads.size() - 1).getAdPosition() && map.containsKey(realPositon);
            if (!match) {
                continue;
            }
            NewsEntity entity = map.get(realPositon);
            if (entity == null) {
                continue;
            }
            // The same map entity object goes into the list, so later changes to it, such as the
            // key set next, show in the row.
            realNewsList.add(i, entity);
            // Key formula and range as in insertAdsWithKeys: always negative.
            entity.getNativeAd().setAdKey(-(tempCount - i + 1 + fixedNewsCount));
            tempCount++;
        }
        // 列表末尾补充最后一个位置的广告
        if (tempCount == maxPosition - 1) {
            // Appended only when the content ends exactly one row before the highest configured
            // position; the map entry for that position is reused.
            NewsEntity entity = map.get(maxPosition);
            if (entity != null && entity.getNativeAd() != null) {
                entity.getNativeAd().setAdKey(-(fixedNewsCount + 1));
                realNewsList.add(entity);
            }
        }
    }

    /**
     * Builds a position-to-row map for insertAdsFromMap and insertAdsWithTail. Ads at the same
     * position are merged the way insertAdsByPosition does it, and then caller-built custom rows
     * are placed on top. A null or empty ads list still lets custom rows fill the map, and with
     * neither input the map is empty.
     */
    public static SimpleArrayMap<Integer, NewsEntity> buildPositionMap(List<NativeAd> ads, List<NewsEntity> customAds) {
        SimpleArrayMap<Integer, NewsEntity> extraMap = new SimpleArrayMap<>();
        if (ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                NativeAd nativeAd = ads.get(i);
                if (nativeAd == null) {
                    continue;
                }
                NewsEntity entity = extraMap.get(nativeAd.getAdPosition());
                if (entity == null) {
                    entity = new NewsEntity();
                    entity.setArticleType("9");
                    nativeAd.addAdBean(new AdIdBean(nativeAd.getAdType(), nativeAd.getAdId(), nativeAd.getSerialId(), nativeAd.getRates(), nativeAd.getStyle()));
                    // A lone ad at a position is final; setDone(false) on merge below marks rows
                    // where selectAdBean should still choose among candidates.
                    nativeAd.setDone(true);
                    entity.setNativeAd(nativeAd);
                    entity.setInsertedData(true);
                    extraMap.put(nativeAd.getAdPosition(), entity);
                } else {
                    NativeAd tempAd = entity.getNativeAd();
                    if (tempAd == null || TextUtils.equals(tempAd.getAdType(), AD_TYPE_H5)) {
                        continue;
                    }
                    tempAd.addAdBean(new AdIdBean(nativeAd.getAdType(), nativeAd.getAdId(), nativeAd.getSerialId(), nativeAd.getRates(), nativeAd.getStyle()));
                    // Any second candidate reopens the choice, even when the first ad keeps the
                    // highest rate.
                    tempAd.setDone(false);
                    if (tempAd.getRates() < nativeAd.getRates()) {
                        // 比较广告位的权重，替换ID
                        tempAd.setAdId(nativeAd.getAdId());
                        tempAd.setSerialId(nativeAd.getSerialId());
                        tempAd.setStyle(nativeAd.getStyle());
                        tempAd.setAdType(nativeAd.getAdType());
                    }
                }
            }
        }
        // Custom rows take empty slots and replace slots holding a merged ad. A slot already
        // holding an entity without a NativeAd keeps the first one. Only rows put into empty slots
        // are flagged inserted here.
        if (customAds != null && customAds.size() > 0) {
            for (NewsEntity entity : customAds) {
                if (entity == null) {
                    continue;
                }
                NewsEntity existEntity = extraMap.get(entity.getAdPosition());
                if (existEntity == null) {
                    entity.setInsertedData(true);
                    extraMap.put(entity.getAdPosition(), entity);
                } else if (existEntity.getNativeAd() != null) {
                    // 自定义广告取代该位置已有的广告
                    extraMap.put(entity.getAdPosition(), entity);
                }
            }
        }

        return extraMap;
    }

    /**
     * Returns a new NativeAd whose id, type, serial and style come from the candidate that
     * AdSelector chooses among all non-null ads. Its other fields stay at NativeAd defaults. Null
     * or empty input, or no choice from the selector, gives null.
     */
    public static NativeAd pickBestAd(List<NativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        // 合并所有广告的ID，再从中选出一个
        NativeAd mergedNativeAd = new NativeAd();
        // Null entries are skipped, so a list of only nulls reaches the selector with no beans.
        for (NativeAd ad : ads) {
            if (ad == null) {
                continue;
            }
            mergedNativeAd.addAdBean(new AdIdBean(ad.getAdType(),
                    ad.getAdId(),
                    ad.getSerialId(),
                    ad.getRates(),
                    ad.getStyle()));
        }
        AdSelector selector = new AdSelector();
        // The selection rule lives in AdSelector; this method only gathers the candidates and
        // copies the winner's fields.
        AdIdBean idBean = selector.select(mergedNativeAd.getAdIdBeanList());
        if (idBean != null) {
            mergedNativeAd.setAdId(idBean.getAdId());
            mergedNativeAd.setAdType(idBean.getAdType());
            mergedNativeAd.setSerialId(idBean.getSerialId());
            mergedNativeAd.setStyle(idBean.getStyle());
            return mergedNativeAd;
        }
        return null;
    }

    /**
     * Inserts map rows at configured positions up to max(insertPosition, fixedNews). After
     * fixedNews, lastCachedNativeAd goes in every adInterval positions. Positions are index +
     * adCountDelta + 1. lastCachedNativeAd is dereferenced whenever an interval slot is reached,
     * so it must be non-null whenever adInterval > 0 and the list runs past fixedNews.
     */
    public static void insertAdsFromMap(List<NewsEntity> list, SimpleArrayMap<Integer, NewsEntity> extraMap, int fixedNews, int insertPosition, int adCountDelta, int adInterval, NativeAd lastCachedNativeAd) {
        if (list == null || list.size() == 0 || extraMap == null || extraMap.isEmpty()) {
            return;
        }
        int tempCount = list.size();
        for (int i = 0; i < tempCount; i++) {
            NewsEntity item = list.get(i);
            // Null rows are removed and the same index re-read, as in insertAdsByPosition.
            if (item == null) {
                list.remove(i);
                tempCount--;
                i--;
                continue;
            }
            // Map rows carry the inserted flag from buildPositionMap, so they are skipped as
            // content.
            if (item.isInsertedData()) {
                continue;
            }
            //当前内容的位置
            int currentPosition = i + adCountDelta + 1;
            // 该位置是否再指定广告位中
            boolean match = currentPosition <= Math.max(insertPosition, fixedNews) && extraMap.containsKey(currentPosition);
            // An interval slot is only considered where no configured ad matched, so one position
            // never gets two ads.
            boolean matchCustom = false;
            // 可能存在即超过了广告位置插入， 也超过了自定义广告插入， 这种情况， 只插入广告
            if (!match && currentPosition > fixedNews && adInterval > 0) {
                // Example with fixedNews 5 and adInterval 3: positions 8, 11, 14 get the cached
                // ad. Position 6 gives (6 - 5) % 3 = 1 and does not.
                matchCustom = (currentPosition - fixedNews) % adInterval == 0;
            }
            if (match) {
                NewsEntity entity = extraMap.get(currentPosition);
                if (entity == null || entity.getNativeAd() == null) {
                    continue;
                }
                if (TextUtils.isEmpty(getAdTypeName(entity.getNativeAd().getAdType()))) {
                    continue;
                }
                // selectAdBean changes the map's NativeAd in place and returns that object, so the
                // map also holds the resolved choice.
                entity.setNativeAd(selectAdBean(entity.getNativeAd()));
                list.add(i, entity);
                tempCount++;
            }
            if (matchCustom) {
                // Interval rows are new NewsEntity objects that all share one lastCachedNativeAd
                // and are not flagged inserted.
                if (TextUtils.isEmpty(getAdTypeName(lastCachedNativeAd.getAdType()))) {
                    continue;
                }
                NewsEntity tempAd = new NewsEntity();
                tempAd.setArticleType("9");
                tempAd.setNativeAd(lastCachedNativeAd);
                list.add(i, tempAd);
                tempCount++;
            }
        }
    }

    /**
     * Same insertion as insertAdsFromMap, plus a tail step: when the final row count is exactly
     * fixedNews - 1, the map row for position fixedNews is appended.
     */
    public static void insertAdsWithTail(List<NewsEntity> list, SimpleArrayMap<Integer, NewsEntity> extraMap, int fixedNews, int insertPosition, int adCountDelta, int adInterval, NativeAd lastCachedNativeAd) {
        if (list == null || list.size() == 0 || extraMap == null || extraMap.isEmpty()) {
            return;
        }

        // i 为当前需要插入广告的位置
        int tempCount = list.size();
        for (int i = 0; i < tempCount; i++) {
            NewsEntity item = list.get(i);
            if (item == null) {
                list.remove(i);
                tempCount--;
                i--;
                continue;
            }
            if (item.isInsertedData()) {
                continue;
            }
            //当前内容的位置
            int currentPosition = i + adCountDelta + 1;
            // 该位置是否再指定广告位中
            boolean match = currentPosition <= Math.max(insertPosition, fixedNews) && extraMap.containsKey(currentPosition);
            boolean matchCustom = false;
            // 可能存在即超过了广告位置插入， 也超过了自定义广告插入， 这种情况， 只插入广告
            if (!match && currentPosition > fixedNews && adInterval > 0) {
                matchCustom = (currentPosition - fixedNews) % adInterval == 0;
            }
            if (match) {
                NewsEntity entity = extraMap.get(currentPosition);
                if (entity != null && entity.getNativeAd() != null) {
                    if (TextUtils.isEmpty(getAdTypeName(entity.getNativeAd().getAdType()))) {
                        continue;
                    }
                    entity.setNativeAd(selectAdBean(entity.getNativeAd()));
                    list.add(i, entity);
                    tempCount++;
                }
            }
            if (matchCustom) {
                if (TextUtils.isEmpty(getAdTypeName(lastCachedNativeAd.getAdType()))) {
                    continue;
                }
                NewsEntity tempAd = new NewsEntity();
                tempAd.setArticleType("9");
                tempAd.setNativeAd(lastCachedNativeAd);
                list.add(i, tempAd);
                tempCount++;
            }
        }
        // Example: fixedNews 6 and five rows after insertion append the map entry for 6 as the
        // last row. This entry is appended without passing through selectAdBean.
        if (tempCount == fixedNews - 1) {
            if (extraMap.containsKey(fixedNews)) {
                NewsEntity entity = extraMap.get(fixedNews);
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
    }

    /**
     * Builds or reuses a row view for the ad and binds it with no response cache, so each bind can
     * take a new ad from the loader.
     */
    public static View createAdView(Context context, NativeAd nativeAd, int position,
                                    View convertView) {
        View mainView = null;
        if (context != null && nativeAd != null) {
            // A non-null convertView is reused only when its plain tag is set, and then without
            // checking that its class fits this ad. The keyed tag set by bindAdToView is separate
            // and does not count.
            if (convertView == null || convertView.getTag() != null) {
                mainView = convertView;
            }
            if (mainView == null) {
                // Type and style pick the class: small image for styles ONE and THREE, large for
                // TWO; Sogou and H5 ignore style. Any other type or style leaves mainView null,
                // and null is returned.
                if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_BAIDU)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE) || TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        mainView = new BaiduBigImageAdView(context);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new BaiduFeedAdView(context);
                    }
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_GDT)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE)) {
                        mainView = new GdtImageAdView(context);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new GdtLargeAdView(context);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        mainView = new GdtImageAdView(context);
                    }
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_HEADLINE)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE) || TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        mainView = new TouTiaoAdView(context);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new TouTiaoLargeAdView(context);
                    }
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_SOGOU)) {
                    mainView = new SogouAdView(context);
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_H5)) {
                    mainView = new H5AdView(context);
                }
            }
            // With a null view none of the bind branches apply and no tag is set.
            bindAdToView(context, nativeAd, position, mainView, null, null, null);
        }
        return mainView;
    }

    /**
     * Like createAdView, but a recycled view is kept only if its class fits the ad's type and
     * style, and binding uses the caller's maps. Those maps keep one response per row key, so
     * rebinding a row shows the same ad.
     */
    public static View createAdViewCached(Context context, String channelId, NativeAd nativeAd, int position,
                                          View convertView, HashMap<Integer, NativeResponse> cachedMap,
                                          HashMap<Integer, NativeADDataRef> cachedRefMap,
                                          HashMap<Integer, TTFeedAd> cachedTTMaps) {
        View mainView = null;
        if (context == null || nativeAd == null) {
            return mainView;
        }
        boolean needCreate = true;
        // Reuse is decided in two steps: take the recycled view if its plain tag is set, then drop
        // it below if its class does not fit.
        if (convertView == null || convertView.getTag() != null) {
            mainView = convertView;
        }
        if (mainView != null) {
            final String adType = nativeAd.getAdType();
            final String style = nativeAd.getStyle();
            // Example: a GDT ad of style TWO and a recycled GdtImageAdView leave needCreate true,
            // so a GdtLargeAdView is built.
            if (TextUtils.equals(AD_TYPE_GDT, adType)) {
                if (TextUtils.equals(style, STYLE_THREE) || TextUtils.equals(style, STYLE_ONE)) {
                    if (mainView instanceof GdtImageAdView) {
                        needCreate = false;
                    }
                } else if (TextUtils.equals(style, STYLE_TWO)) {
                    if (mainView instanceof GdtLargeAdView) {
                        needCreate = false;
                    }
                }
            } else if (TextUtils.equals(AD_TYPE_BAIDU, adType)) {
                if (TextUtils.equals(style, STYLE_THREE) || TextUtils.equals(style, STYLE_ONE)) {
                    if (mainView instanceof BaiduBigImageAdView) {
                        needCreate = false;
                    }
                } else if (TextUtils.equals(style, STYLE_TWO)) {
                    if (mainView instanceof BaiduFeedAdView) {
                        needCreate = false;
                    }
                }
            } else if (TextUtils.equals(AD_TYPE_SOGOU, adType)) {
                if (mainView instanceof SogouAdView) {
                    needCreate = false;
                }
            } else if (TextUtils.equals(AD_TYPE_HEADLINE, adType)) {
                if (TextUtils.equals(style, STYLE_THREE) || TextUtils.equals(style, STYLE_ONE)) {
                    if (mainView instanceof TouTiaoAdView) {
                        needCreate = false;
                    }
                } else if (TextUtils.equals(style, STYLE_TWO)) {
                    if (mainView instanceof TouTiaoLargeAdView) {
                        needCreate = false;
                    }
                }
            } else if (TextUtils.equals(AD_TYPE_H5, adType)) {
                if (mainView instanceof H5AdView) {
                    needCreate = false;
                }
            } else {
                // For a type with no view class here, the recycled view is kept.
                needCreate = false;
            }
        }
        // If the type and style match no class, mainView keeps the recycled view, or null when
        // there was none.
        if (needCreate) {
            if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_BAIDU)) {
                if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE) || TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                    mainView = new BaiduBigImageAdView(context);
                } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                    mainView = new BaiduFeedAdView(context);
                }
            } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_GDT)) {
                if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE)) {
                    mainView = new GdtImageAdView(context);
                } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                    mainView = new GdtLargeAdView(context);
                } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                    mainView = new GdtImageAdView(context);
                }
            } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_HEADLINE)) {
                if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE) || TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                    mainView = new TouTiaoAdView(context);
                } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                    mainView = new TouTiaoLargeAdView(context);
                }
            } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_SOGOU)) {
                mainView = new SogouAdView(context);
            } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_H5)) {
                mainView = new H5AdView(context);
            }
        }
        // cachedTTMaps is passed through to bindAdToView.
        bindAdToView(context, nativeAd, position, mainView, cachedMap, cachedRefMap, cachedTTMaps);
        return mainView;
    }

    /**
     * Resolves a merged ad with several candidates to one whose SDK already has ads loaded, so the
     * row can show without waiting. The chosen candidate's type, id, serial and style are copied
     * onto ad, which is marked done. If no candidate qualifies, ad is returned unchanged.
     */
    public static NativeAd selectAdBean(NativeAd ad) {
        List<AdIdBean> existAdList = ad.getAdIdBeanList();
        if (existAdList == null) {
            return ad;
        }
        AdSelector selector = new AdSelector();
        // Runs at most once per candidate and asks AdSelector again on each pass; the loop
        // variable itself is not read.
        for (AdIdBean bean : existAdList) {
            // Each pass stops at the first selected candidate whose loader reports cached ads.
            AdIdBean tempBean = selector.select(existAdList);
            if (tempBean == null) {
                continue;
            }
            String type = tempBean.getAdType();
            if (type.equals(AdManager.AD_TYPE_BAIDU)) {
                String adId = "";
                // The loader is looked up by the id of the cached config with the same type and
                // style, not by the candidate's own id. With several matches the last one in
                // cachedAds wins.
                for (NativeAd nativeAd : cachedAds) {
                    if (nativeAd != null && TextUtils.equals(nativeAd.getStyle(), tempBean.getStyle())
                            && AD_TYPE_BAIDU.equals(nativeAd.getAdType())) {
                        adId = nativeAd.getAdId();
                    }
                }
                // An empty id means no cached config matches that style, so this candidate cannot
                // be checked and the loop goes on.
                if (!TextUtils.isEmpty(adId)) {
                    AdBannerLoader adLoader = AdBannerLoader.loaders.get(adId);
                    if (adLoader != null && adLoader.getAdCount() > 0) {
                        // 已经缓存
                        ad.setAdType(tempBean.getAdType());
                        ad.setAdId(tempBean.getAdId());
                        ad.setSerialId(tempBean.getSerialId());
                        ad.setStyle(tempBean.getStyle());
                        // Done marks the ad as resolved, as buildPositionMap does for
                        // single-candidate positions.
                        ad.setDone(true);

                        break;
                    }
                }
            } else if (type.equals(AdManager.AD_TYPE_GDT)) {
                String adId = "";
                for (NativeAd nativeAd : cachedAds) {
                    if (nativeAd != null && TextUtils.equals(nativeAd.getStyle(), tempBean.getStyle())
                            && AD_TYPE_GDT.equals(nativeAd.getAdType())) {
                        adId = nativeAd.getAdId();
                    }
                }
                if (!TextUtils.isEmpty(adId)) {
                    AdFeedLoader adLoader = AdFeedLoader.loaders.get(adId);
                    if (adLoader != null && adLoader.getAdCount() > 0) {
                        // 已经缓存
                        ad.setAdType(tempBean.getAdType());
                        ad.setAdId(tempBean.getAdId());
                        ad.setSerialId(tempBean.getSerialId());
                        ad.setStyle(tempBean.getStyle());
                        ad.setDone(true);

                        break;
                    }
                }
            } else if (type.equals(AdManager.AD_TYPE_SOGOU)) {
                String adId = "";
                for (NativeAd nativeAd : cachedAds) {
                    if (nativeAd != null && TextUtils.equals(nativeAd.getStyle(), tempBean.getStyle())
                            && AD_TYPE_SOGOU.equals(nativeAd.getAdType())) {
                        adId = nativeAd.getAdId();
                    }
                }
                if (!TextUtils.isEmpty(adId)) {
                    AdCircleLoader adLoader = AdCircleLoader.loaders.get(adId);
                    if (adLoader != null && adLoader.cachedCount() > 0) {
                        // 已经缓存
                        ad.setAdType(tempBean.getAdType());
                        ad.setAdId(tempBean.getAdId());
                        ad.setSerialId(tempBean.getSerialId());
                        ad.setStyle(tempBean.getStyle());
                        ad.setDone(true);

                        break;
                    }
                }
            } else if (type.equals(AdManager.AD_TYPE_HEADLINE)) {

                String adId = "";
                for (NativeAd nativeAd : cachedAds) {
                    if (nativeAd != null && TextUtils.equals(nativeAd.getStyle(), tempBean.getStyle())
                            && AD_TYPE_HEADLINE.equals(nativeAd.getAdType())) {
                        adId = nativeAd.getAdId();
                    }
                }
                if (!TextUtils.isEmpty(adId)) {
                    TouTiaoAdLoader adLoader = TouTiaoAdLoader.loaders.get(adId);
                    if (adLoader != null && adLoader.cachedCount() > 0) {
                        // 已经缓存
                        ad.setAdType(tempBean.getAdType());
                        ad.setAdId(tempBean.getAdId());
                        ad.setSerialId(tempBean.getSerialId());
                        ad.setStyle(tempBean.getStyle());
                        ad.setDone(true);

                        break;
                    }
                }
            }
        }
        return ad;
    }

    /**
     * Builds a feed view sized for list rows: small formats at 300 by 215 and large ones at 590 by
     * 250, with isFixed passed through. A view is created only when none is reused; binding uses
     * the Baidu and GDT response maps.
     */
    public static View createAdViewWithMaps(Context context, NativeAd nativeAd,
                                            int position, View convertView, HashMap<Integer, NativeResponse> cachedMap,
                                            HashMap<Integer, NativeADDataRef> cachedRefMap, boolean isFixed) {
        View mainView = null;
        if (context != null && nativeAd != null) {
            if (convertView == null || convertView.getTag() != null) {
                mainView = convertView;
            }
            if (mainView == null) {
                if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_BAIDU)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE) || TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        // The second argument is true on every sized construction here, while
                        // createAdViewWithSize passes false.
                        mainView = new BaiduBigImageAdView(context, true, isFixed, 300, 215);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new BaiduFeedAdView(context, true, isFixed, 590, 250);
                    }
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_GDT)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE)) {
                        mainView = new GdtImageAdView(context, true, isFixed, 300, 215);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new GdtLargeAdView(context, true, isFixed, 590, 250);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        mainView = new GdtImageAdView(context, true, isFixed, 300, 215);
                    }
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_H5)) {
                    mainView = new H5AdView(context, 300, 215);
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_SOGOU)) {
                    mainView = new SogouAdView(context);
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_HEADLINE)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE) || TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        mainView = new TouTiaoAdView(context, true, isFixed, 300, 215);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new TouTiaoLargeAdView(context, true, isFixed, 590, 250);
                    }
                }
            }
            bindAdToView(context, nativeAd, position, mainView, cachedMap, cachedRefMap, null);
        }
        return mainView;
    }

    /**
     * Like createAdViewWithMaps, but small formats and H5 take the caller's width and height.
     * Large formats keep 590 by 250 and Sogou uses its default constructor. Binding uses no cache
     * map.
     */
    public static View createAdViewWithSize(Context context, NativeAd nativeAd,
                                            int position, View convertView, int width, int height, boolean isFixed) {
        View mainView = null;
        if (context != null && nativeAd != null) {
            if (convertView == null || convertView.getTag() != null) {
                mainView = convertView;
            }
            if (mainView == null) {
                if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_BAIDU)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE) || TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        mainView = new BaiduBigImageAdView(context, false, isFixed, width, height);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new BaiduFeedAdView(context, false, isFixed, 590, 250);
                    }
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_GDT)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE)) {
                        mainView = new GdtImageAdView(context, false, isFixed, width, height);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new GdtLargeAdView(context, false, isFixed, 590, 250);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        mainView = new GdtImageAdView(context, false, isFixed, width, height);
                    }
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_H5)) {
                    mainView = new H5AdView(context, width, height);
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_SOGOU)) {
                    mainView = new SogouAdView(context);
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_HEADLINE)) {
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_ONE) || TextUtils.equals(nativeAd.getStyle(), STYLE_THREE)) {
                        mainView = new TouTiaoAdView(context, false, isFixed, width, height);
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_TWO)) {
                        mainView = new TouTiaoLargeAdView(context, false, isFixed, 590, 250);
                    }
                }
            }
            bindAdToView(context, nativeAd, position, mainView, null, null, null);
        }
        return mainView;
    }

    /**
     * Fills mainView by checking three sources in order: the caller's per-row response map, a
     * shared loader for the ad id with ready ads, and finally the view's own loadAd. The row key
     * is adKey when nonzero, else the adapter position. Null maps just skip caching. Any ad and
     * view pair ends with the serial id stored under R.id.tag_first.
     */
    private static void bindAdToView(Context context, NativeAd nativeAd,
                                     int position, View mainView,
                                     HashMap<Integer, NativeResponse> cachedMap,
                                     HashMap<Integer, NativeADDataRef> cachedRefMap,
                                     HashMap<Integer, TTFeedAd> cachedTTMap) {
        // Example: adKey -9 keys the row as -9 whatever its position; adKey 0 at position 4 keys
        // it as 4.
        int mapId = nativeAd.getAdKey() == 0 ? position : nativeAd.getAdKey();
        if (mainView instanceof BaiduBigImageAdView) {
            NativeResponse response = null;
            // A response already stored for this row is bound again, so scrolling back does not
            // take a new ad from the loader.
            if (cachedMap != null) {
                response = cachedMap.get(mapId);
            }
            boolean done = false;
            if (response == null) {
                // Loaders are shared per ad id through the static registry. One built here is only
                // used for this call unless its own constructor registers it.
                AdBannerLoader adLoader = AdBannerLoader.loaders.get(nativeAd.getAdId());
                if (adLoader == null) {
                    adLoader = new AdBannerLoader(context, nativeAd.getAdId());
                }
                // nextAd is only called when the loader reports ads, and its response is saved
                // under the row key before binding.
                if (adLoader.getAdCount() > 0) {
                    NativeResponse nativeResponse = adLoader.nextAd();
                    if (nativeResponse != null) {
                        if (cachedMap != null) {
                            cachedMap.put(mapId, nativeResponse);
                        }

                        ((BaiduBigImageAdView) mainView).bindAd(nativeResponse);
                        done = true;
                    }
                }
            } else {
                ((BaiduBigImageAdView) mainView).bindAd(response);
                done = true;
            }
            // Without a response, the view loads one itself. Whatever loadAd returns right away is
            // cached; if it returns null, the row is not cached yet.
            if (!done) {
                NativeResponse cacheData = ((BaiduBigImageAdView) mainView).loadAd(nativeAd.getAdId(), nativeAd.getStyle());
                if (cacheData != null) {
                    if (cachedMap != null) {
                        cachedMap.put(mapId, cacheData);
                    }
                }
            }
        } else if (mainView instanceof BaiduFeedAdView) {
            NativeResponse response = null;
            if (cachedMap != null) {
                response = cachedMap.get(mapId);
            }
            boolean done = false;
            if (response == null) {
                AdBannerLoader adLoader = AdBannerLoader.loaders.get(nativeAd.getAdId());
                if (adLoader == null) {
                    adLoader = new AdBannerLoader(context, nativeAd.getAdId());
                }
                if (adLoader.getAdCount() > 0) {
                    NativeResponse nativeResponse = adLoader.nextAd();
                    if (nativeResponse != null) {
                        if (cachedMap != null) {
                            cachedMap.put(mapId, nativeResponse);
                        }

                        ((BaiduFeedAdView) mainView).bindAd(nativeResponse);
                        done = true;
                    }
                }
            } else {
                ((BaiduFeedAdView) mainView).bindAd(response);
                done = true;
            }
            if (!done) {
                NativeResponse cacheData = ((BaiduFeedAdView) mainView).loadAd(nativeAd.getAdId(), nativeAd.getStyle());
                if (cacheData != null) {
                    if (cachedMap != null) {
                        cachedMap.put(mapId, cacheData);
                    }
                }
            }
        } else if (mainView instanceof GdtImageAdView) {
            NativeADDataRef response = null;
            // GDT views follow the same three steps with NativeADDataRef responses and
            // cachedRefMap.
            if (cachedRefMap != null && cachedRefMap.get(mapId) != null) {
                response = cachedRefMap.get(mapId);
            }
            boolean done = false;
            if (response == null) {
                AdFeedLoader adLoader = AdFeedLoader.loaders.get(nativeAd.getAdId());
                if (adLoader == null) {
                    adLoader = new AdFeedLoader(context, nativeAd.getAdId());
                }
                if (adLoader.getAdCount() > 0) {
                    NativeADDataRef nativeResponse = adLoader.nextAd();
                    if (nativeResponse != null) {
                        if (cachedRefMap != null) {
                            cachedRefMap.put(mapId, nativeResponse);
                        }

                        ((GdtImageAdView) mainView).bindAd(nativeResponse);
                        done = true;
                    }
                }
            } else {
                ((GdtImageAdView) mainView).bindAd(response);
                done = true;
            }
            if (!done) {
                NativeADDataRef cacheData = ((GdtImageAdView) mainView).loadAd(nativeAd.getAdId(), nativeAd.getStyle());
                if (cacheData != null) {
                    if (cachedRefMap != null) {
                        cachedRefMap.put(mapId, cacheData);
                    }
                }
            }
        } else if (mainView instanceof GdtLargeAdView) {
            NativeADDataRef response = null;
            if (cachedRefMap != null && cachedRefMap.get(mapId) != null) {
                response = cachedRefMap.get(mapId);
            }
            boolean done = false;
            if (response == null) {
                AdFeedLoader adLoader = AdFeedLoader.loaders.get(nativeAd.getAdId());
                if (adLoader == null) {
                    adLoader = new AdFeedLoader(context, nativeAd.getAdId());
                }
                if (adLoader.getAdCount() > 0) {
                    NativeADDataRef nativeResponse = adLoader.nextAd();
                    if (nativeResponse != null) {
                        if (cachedRefMap != null) {
                            cachedRefMap.put(mapId, nativeResponse);
                        }

                        ((GdtLargeAdView) mainView).bindAd(nativeResponse);
                        done = true;
                    }
                }
            } else {
                ((GdtLargeAdView) mainView).bindAd(response);
                done = true;
            }
            if (!done) {
                NativeADDataRef cacheData = ((GdtLargeAdView) mainView).loadAd(nativeAd.getAdId(), nativeAd.getStyle());
                if (cacheData != null) {
                    if (cachedRefMap != null) {
                        cachedRefMap.put(mapId, cacheData);
                    }
                }
            }
        } else if (mainView instanceof SogouAdView) {
            // Sogou rows are not cached per row: each bind takes the next queued ad from the
            // loader, or asks the view to load with the row key.
            AdData response = null;
            if (response == null) {
                AdCircleLoader adLoader = AdCircleLoader.loaders.get(nativeAd.getAdId());
                if (adLoader == null) {
                    adLoader = new AdCircleLoader(context, nativeAd);
                }
                response = adLoader.poll();
            }
            if (response != null) {
                ((SogouAdView) mainView).bindAd(response, nativeAd, mapId);
            } else {
                ((SogouAdView) mainView).loadAd(nativeAd, mapId);
            }
        } else if (mainView instanceof TouTiaoAdView) {
            TTFeedAd sourceData = null;
            if (sourceData == null) {
                // Headline views take a queued TTFeedAd when the loader has one; otherwise the
                // view loads its own, and nothing is stored per row.
                TouTiaoAdLoader adLoader = TouTiaoAdLoader.loaders.get(nativeAd.getAdId());
                if (adLoader == null) {
                    adLoader = new TouTiaoAdLoader(context, nativeAd);
                }
                if (adLoader.cachedCount() > 0) {
                    TTFeedAd ttFeedAd = adLoader.poll();
                    if (ttFeedAd != null) {
                        ((TouTiaoAdView) mainView).bindAd(ttFeedAd);
                        sourceData = ttFeedAd;
                    }
                }
            } else {
                ((TouTiaoAdView) mainView).bindAd(null);
            }
            if (sourceData == null) {
                TTFeedAd cacheData = ((TouTiaoAdView) mainView).loadAd(nativeAd.getAdId(), nativeAd.getStyle());
                if (cacheData != null) {
                    if (cachedMap != null) {

                    }
                }
            }
        } else if (mainView instanceof TouTiaoLargeAdView) {
            TTFeedAd sourceData = null;
            if (sourceData == null) {
                TouTiaoAdLoader adLoader = TouTiaoAdLoader.loaders.get(nativeAd.getAdId());
                if (adLoader == null) {
                    adLoader = new TouTiaoAdLoader(context, nativeAd);
                }
                if (adLoader.cachedCount() > 0) {
                    TTFeedAd ttFeedAd = adLoader.poll();
                    if (ttFeedAd != null) {
                        ((TouTiaoLargeAdView) mainView).bindAd(ttFeedAd);
                        sourceData = ttFeedAd;
                    }
                }
            } else {
                ((TouTiaoLargeAdView) mainView).bindAd(null);
            }
            if (sourceData == null) {
                ((TouTiaoLargeAdView) mainView).loadAd(nativeAd.getAdId(), nativeAd.getStyle());
            }
        } else if (mainView instanceof H5AdView) {
            ((H5AdView) mainView).bindAd(nativeAd);
        }
        // R.id.tag_first is a keyed tag, separate from the plain tag that the create methods test
        // before reusing a view.
        if (mainView != null) {
            mainView.setTag(R.id.tag_first, nativeAd.getSerialId());
        }
    }

    /**
     * Builds a standalone ad view for a screen rather than a feed row: Baidu splash (style FIVE)
     * or game view (style SIX), GDT, or H5 web view. A non-null convertView is returned as is
     * without rebinding; only its serial tag is refreshed.
     */
    public static View createActivityAdView(Activity context, NativeAd nativeAd,
                                            View convertView) {
        View mainView = null;
        if (context != null && nativeAd != null) {
            // Unlike the feed methods, any non-null convertView is reused, whatever its tag or
            // class.
            mainView = convertView;
            if (mainView == null) {
                if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_BAIDU)) {
                    // The splash view binds a queued ad when the loader has one, else loads its
                    // own; other styles of this type give no view.
                    if (TextUtils.equals(nativeAd.getStyle(), STYLE_FIVE)) {
                        mainView = new BaiduSplashAdView(context);
                        AdBannerLoader adLoader = AdBannerLoader.loaders.get(nativeAd.getAdId());
                        if (adLoader == null) {
                            adLoader = new AdBannerLoader(context, nativeAd.getAdId());
                        }
                        boolean done = false;
                        if (adLoader.getAdCount() > 0) {
                            NativeResponse nativeResponse = adLoader.nextAd();
                            if (nativeResponse != null) {
                                ((BaiduSplashAdView) mainView).bindAd(nativeResponse);
                                done = true;
                            }
                        }
                        if (!done) {
                            ((BaiduSplashAdView) mainView).loadAd(nativeAd.getAdId(), nativeAd.getStyle());
                        }
                    } else if (TextUtils.equals(nativeAd.getStyle(), STYLE_SIX)) {
                        mainView = new BaiduGameAdView(context);
                        ((BaiduGameAdView) mainView).bindAd(nativeAd);
                    }
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_GDT)) {
                    mainView = new GdtAdView(context);
                    ((GdtAdView) mainView).bindAd(nativeAd);
                } else if (TextUtils.equals(nativeAd.getAdType(), AD_TYPE_H5)) {
                    mainView = new H5AdWebView(context);
                    ((H5AdWebView) mainView).bindAd(nativeAd);
                }
            }
            // Set on both new and reused views, so the tag always holds the current ad's serial
            // id.
            if (mainView != null) {
                mainView.setTag(R.id.tag_first, nativeAd.getSerialId());
            }
        }
        return mainView;
    }

    /**
     * Fills a video container with up to three ads, for the head, pause and tail slots, each from
     * a Baidu video loader keyed by its own ad id. A null container is replaced by a new one. A
     * null context or ad returns null, even when a container was passed in.
     */
    public static VideoAdContainer bindVideoAd(Context context, NativeAdVideo nativeAd, VideoAdContainer container) {
        if (context != null && nativeAd != null) {
            if (container == null) {
                container = new VideoAdContainer(context);
            }

            // Index 0 is head, 1 pause, 2 tail; a slot with no config or an empty id is skipped.
            for (int i = 0; i < 3; i++) {
                String adId = null;
                if (i == 0 && nativeAd.getHead() != null) {
                    adId = nativeAd.getHead().getAdId();
                } else if (i == 1 && nativeAd.getPause() != null) {
                    adId = nativeAd.getPause().getAdId();
                } else if (i == 2 && nativeAd.getTail() != null) {
                    adId = nativeAd.getTail().getAdId();
                }
                if (!TextUtils.isEmpty(adId)) {
                    BaiduVideoAdLoader videoAdLoader = BaiduVideoAdLoader.loaders.get(adId);
                    if (videoAdLoader == null) {
                        videoAdLoader = new BaiduVideoAdLoader(context, adId);
                        // Unlike the feed loaders, new video loaders are registered here, so later
                        // calls for the same id reuse them and their queue.
                        BaiduVideoAdLoader.loaders.put(adId, videoAdLoader);
                    }
                    boolean done = false;
                    if (videoAdLoader.getAdCount() > 0) {
                        BaiduVideoResponse nativeResponse = videoAdLoader.nextAd();
                        if (nativeResponse != null) {
                            if (i == 0) {
                                container.setHeadAd(nativeResponse, nativeAd.getInsertAdTime());
                            } else if (i == 1) {
                                container.setPauseAd(nativeResponse);
                            } else {
                                container.setTailAd(nativeResponse);
                            }
                            done = true;
                        }
                    }
                    // Only the head slot falls back to loading on demand; pause and tail stay
                    // empty when nothing is queued.
                    if (!done) {
                        if (i == 0) {
                            container.loadHeadAd(adId, nativeAd.getInsertAdTime());
                        }
                    }
                }
            }
            // The whole NativeAdVideo is kept under R.id.tag_first, not just a serial id as the
            // feed views store.
            container.setTag(R.id.tag_first, nativeAd);
        } else {
            container = null;
        }
        return container;
    }

    /**
     * Sends a click log for an ad with the serial id, ad id and origin plus the common parameters,
     * and ignores the reply. An empty serial id sends nothing.
     */
    public static void logAdClick(String serialId, String adID, String origin) {
        if (!TextUtils.isEmpty(serialId)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("serialId", serialId);
            // String concatenation turns a null adID or origin into the text "null" instead of
            // dropping the parameter.
            requestParams.put("type", "" + adID);
            requestParams.put("adType", "" + origin);
            HttpHelper.addCommonParams(requestParams);
            HttpHelper.request("http://api.news-app.example/sys/adLog",
                    new StringDataBeanToken().getType(),
                    "",
                    requestParams,
                    null);
        }
    }

    /**
     * Requests an extra task reward of the given type for the logged-in user; GetTaskCallback
     * passes the result on through handler. Nothing is sent for an empty type or a logged-out
     * user.
     */
    public static void reportTaskReward(String type, Handler handler) {
        if (!TextUtils.isEmpty(type) && UserManager.getInstance().isLogin()) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("type", "" + type);
            requestParams.put("uid", UserManager.getInstance().getUserId());
            HttpHelper.addCommonParams(requestParams);
            HttpHelper.request("http://api.news-app.example/taskcenter/extraReward",
                    new GetTaskDataToken().getType(),
                    "",
                    requestParams,
                    new GetTaskCallback(handler));
        }
    }

    /**
     * Like pickBestAd, but the first element of ads is changed and returned, so the caller's
     * object ends up with the chosen id, type, serial and style. Every element, the first
     * included, adds a candidate bean. Elements must be non-null.
     */
    public static NativeAd pickMergedAd(List<NativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        // 合并所有广告的ID，再从中选出一个
        NativeAd mergedNativeAd = null;
        for (NativeAd ad : ads) {
            // Keeps the first ad's other fields, such as position, on the result; pickBestAd
            // starts from a blank NativeAd instead.
            if (mergedNativeAd == null) {
                mergedNativeAd = ad;
            }
            mergedNativeAd.addAdBean(new AdIdBean(ad.getAdType(),
                    ad.getAdId(),
                    ad.getSerialId(),
                    ad.getRates(),
                    ad.getStyle()));
            // H5 candidates also copy their jump url and thumbnails onto the result, so the last
            // H5 ad in the list wins. These stay even if the selector then chooses a non-H5
            // candidate.
            if (TextUtils.equals(ad.getAdType(), AD_TYPE_H5)) {
                mergedNativeAd.setJumpUrl(ad.getJumpUrl());
                mergedNativeAd.setThumbList(ad.getThumbList());
            }

        }

        // Reached only when the loop did not run, which the empty check above already rules out.
        if (mergedNativeAd == null) {
            mergedNativeAd = new NativeAd();
        }
        AdSelector selector = new AdSelector();
        AdIdBean idBean = selector.select(mergedNativeAd.getAdIdBeanList());
        if (idBean != null) {
            mergedNativeAd.setAdId(idBean.getAdId());
            mergedNativeAd.setAdType(idBean.getAdType());
            mergedNativeAd.setSerialId(idBean.getSerialId());
            mergedNativeAd.setStyle(idBean.getStyle());
            return mergedNativeAd;
        }
        return null;
    }

    /**
     * Takes the next queued ad of the matching SDK, records its impression on view and hooks up
     * clicks. It returns a new NativeAd holding just that ad's title, or an empty one when nothing
     * was queued or the type is unsupported. H5 returns shouldAd itself, and a null shouldAd
     * returns null.
     */
    public static NativeAd trackAdExposure(NativeAd shouldAd, Context context, View view) {
        NativeAd copyModel = null;
        if (shouldAd != null) {
            // The copy starts blank and only gets a title, so callers get no id or type from it.
            copyModel = new NativeAd();
            if (TextUtils.equals(shouldAd.getAdType(), AD_TYPE_BAIDU)) {
                AdBannerLoader adLoader = AdBannerLoader.loaders.get(shouldAd.getAdId());
                if (adLoader == null) {
                    adLoader = new AdBannerLoader(context, shouldAd.getAdId());
                }

                if (adLoader.getAdCount() > 0) {
                    NativeResponse nativeResponse = adLoader.nextAd();
                    if (nativeResponse != null) {
                        copyModel.setTitle(nativeResponse.getTitle());
                        if (view != null) {
                            // Baidu and GDT impressions and click listeners need a view, so a null
                            // view still takes an ad from the loader but records nothing.
                            nativeResponse.recordImpression(view);
                            view.setOnClickListener(new NativeResponseClickListener(nativeResponse));
                        }
                    }
                }
            } else if (TextUtils.equals(shouldAd.getAdType(), AD_TYPE_GDT)) {
                AdFeedLoader adLoader = AdFeedLoader.loaders.get(shouldAd.getAdId());
                if (adLoader == null) {
                    adLoader = new AdFeedLoader(context, shouldAd.getAdId());
                }

                if (adLoader.getAdCount() > 0) {
                    NativeADDataRef nativeResponse = adLoader.nextAd();
                    if (nativeResponse != null) {
                        copyModel.setTitle(nativeResponse.getTitle());
                        if (view != null) {
                            nativeResponse.onExposured(view);
                            view.setOnClickListener(new NativeRefClickListener(nativeResponse));
                        }
                    }
                }
            } else if (TextUtils.equals(shouldAd.getAdType(), AD_TYPE_SOGOU)) {
                AdCircleLoader adLoader = AdCircleLoader.loaders.get(shouldAd.getAdId());
                if (adLoader == null) {
                    adLoader = new AdCircleLoader(context, shouldAd);
                }

                if (adLoader.cachedCount() > 0) {
                    AdData nativeResponse = adLoader.poll();
                    if (nativeResponse != null) {
                        copyModel.setTitle(nativeResponse.getTitle());
                        // The Sogou impression is reported through context, so it is sent even
                        // when view is null.
                        nativeResponse.onAdImpression(context);
                        if (view != null) {
                            view.setOnClickListener(new SogouAdClickListener(nativeResponse, context));
                        }
                    }
                }
            } else if (TextUtils.equals(shouldAd.getAdType(), AD_TYPE_HEADLINE)) {
                TouTiaoAdLoader adLoader = TouTiaoAdLoader.loaders.get(shouldAd.getAdId());
                if (adLoader == null) {
                    adLoader = new TouTiaoAdLoader(context, shouldAd);
                }

                if (adLoader.cachedCount() > 0) {
                    TTFeedAd nativeResponse = adLoader.poll();
                    if (nativeResponse != null) {
                        copyModel.setTitle(nativeResponse.getTitle());
                        // The same view is registered as both the click and the creative view.
                        List<View> clickView = new ArrayList<>();
                        clickView.add(view);
                        List<View> creativeView = new ArrayList<>();
                        creativeView.add(view);
                        // The cast requires view to be a ViewGroup.
                        nativeResponse.registerViewForInteraction((ViewGroup) view, clickView, creativeView, null);
                    }
                }
            } else if (TextUtils.equals(shouldAd.getAdType(), AD_TYPE_H5)) {
                if (view != null) {
                    view.setOnClickListener(new NativeAdClickListener(context, shouldAd));
                }
                // H5 ads need no loader; only the click listener is set, and the original object
                // is returned so its url and images stay available.
                return shouldAd;
            }

        }
        // Null only when shouldAd was null; otherwise a title-only copy, possibly with an empty
        // title.
        return copyModel;
    }
}
