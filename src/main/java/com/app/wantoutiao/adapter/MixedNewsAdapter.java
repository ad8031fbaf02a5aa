/*
 * Builds rows for a news feed that mixes articles, videos and native ads, picking each row's
 * layout from the item's article type, uiType, thumb count and ad fields. getItemViewType maps
 * each item to one of 19 type codes, and ListView reuses a view only for rows with the same code.
 * getItemView either asks AdManager for an ad view or inflates and binds a news holder; on reuse
 * it rebinds the holder stored in the view's tag. Ads of type "5" go through the news layouts,
 * after getItemViewType converts them with nativeToNews.
 */
package com.app.wantoutiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.ViewNewsBigImg;
import com.app.wantoutiao.bean.news.ViewNewsNoImg;
import com.app.wantoutiao.bean.news.ViewNewsSmallImg;
import com.app.wantoutiao.bean.news.ViewNewsThreeImg;
import com.app.wantoutiao.bean.news.ViewVideoSmallImg;
import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.HashMap;
import java.util.List;

public class MixedNewsAdapter extends BaseListAdapter<NewsEntity> {

    private static final int TYPE_NO_IMAGE = 0;
    private static final int TYPE_SMALL_IMAGE = 1;
    private static final int TYPE_THREE_IMAGE = 2;
    private static final int TYPE_BIG_IMAGE = 3;
    private static final int TYPE_VIDEO_SMALL = 4;//视频新闻
    private static final int TYPE_ARTICLE_10 = 5;
    private static final int TYPE_ARTICLE_24 = 6;
    private static final int TYPE_GONE = 7;
    private static final int TYPE_AD_APP = 8;
    private static final int TYPE_AD_STYLE_1 = 9;
    private static final int TYPE_AD_STYLE_2 = 10;
    private static final int TYPE_AD_VIDEO = 11;
    private static final int TYPE_AD_TEXT_LINK = 12;
    private static final int TYPE_AD_TEXT_LINK_ALT = 13;
    private static final int TYPE_AD_LARGE = 14;
    private static final int TYPE_AD_FEED = 15;
    private static final int TYPE_AD_PICTURE = 16;
    private static final int TYPE_AD_DETAIL = 17;
    private static final int TYPE_AD_SPECIAL = 18;
    /**
     * These maps live as long as the adapter and go to AdManager with every ad row, one map per ad
     * SDK object type, so whatever AdManager keeps in them outlasts a single getItemView call.
     */
    private HashMap<Integer, NativeResponse> baiduAds = new HashMap<>();
    private HashMap<Integer, NativeADDataRef> gdtAds = new HashMap<>();

    public MixedNewsAdapter(List<NewsEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        NewsEntity item = items.get(position);
        if (item == null) {
            item = new NewsEntity();
        }
        View mView = convertView;
        // AdManager renders every native ad except type "5". Type "5" falls through to the news
        // branch below, where getItemViewType turns it into a news item.
        if (item.getNativeAd() != null && !TextUtils.equals(item.getNativeAd().getAdType(), "5")) {
            mView = AdManager.createAdViewWithMaps(context, item.getNativeAd(), position, convertView, baiduAds, gdtAds, false);
            // If AdManager returns null or a view without a tag, the empty gone layout is used
            // instead, so this branch never returns null.
            if (mView == null || mView.getTag() == null) {
                mView = ViewInflater.inflate(R.layout.item_layout_gone, null);
            }
        } else {
            // A null item was replaced by an empty NewsEntity above, but getItemViewType reads the
            // list again and returns TYPE_GONE, so that row gets the gone layout.
            int type = getItemViewType(position);
            // A new row inflates the layout for its type and binds through a new holder. Types 5
            // to 18 have no layout here and get the gone layout.
            if (convertView == null) {
                switch (type) {
                    case TYPE_NO_IMAGE:
                        mView = ViewInflater.inflate(R.layout.item_about_newslist_no_image, null);
                        new ViewNewsNoImg(mView).loadData(item);
                        break;
                    case TYPE_SMALL_IMAGE:
                        mView = ViewInflater.inflate(R.layout.item_about_newslist_normal, null);
                        // These two numbers are passed to the holder unchanged; the three-image
                        // and video holders get the same pair.
                        new ViewNewsSmallImg(mView, 300, 215).loadData(item);
                        break;
                    case TYPE_THREE_IMAGE:
                        mView = ViewInflater.inflate(R.layout.item_about_newslist_three, null);
                        new ViewNewsThreeImg(mView, 300, 215).loadData(item);
                        break;
                    case TYPE_BIG_IMAGE:
                        mView = ViewInflater.inflate(R.layout.item_about_newslist_big_news_image, null);
                        new ViewNewsBigImg(mView).loadData(item);
                        break;
                    case TYPE_VIDEO_SMALL:
                        mView = ViewInflater.inflate(R.layout.item_about_newslist_video_normal, null);
                        new ViewVideoSmallImg(mView, 300, 215).loadData(item);
                        break;
                    default:
                        mView = ViewInflater.inflate(R.layout.item_layout_gone, null);
                        break;
                }
            } else {
                // ListView passes back only a view from the same type's pool, so the tag is cast
                // to that type's holder. The cast throws if the tag holds anything else.
                switch (type) {
                    case TYPE_NO_IMAGE:
                        ((ViewNewsNoImg) convertView.getTag()).loadData(item);
                        break;
                    case TYPE_SMALL_IMAGE:
                        ((ViewNewsSmallImg) convertView.getTag()).loadData(item);
                        break;
                    case TYPE_THREE_IMAGE:
                        ((ViewNewsThreeImg) convertView.getTag()).loadData(item);
                        break;
                    case TYPE_BIG_IMAGE:
                        ((ViewNewsBigImg) convertView.getTag()).loadData(item);
                        break;
                    case TYPE_VIDEO_SMALL:
                        ((ViewVideoSmallImg) convertView.getTag()).loadData(item);
                        break;
                    // For these types a recycled view is not reused; the gone layout is inflated
                    // again.
                    case TYPE_AD_VIDEO:
                    case TYPE_AD_STYLE_1:
                    case TYPE_AD_STYLE_2:
                    case TYPE_AD_FEED:
                    default:
                        mView = ViewInflater.inflate(R.layout.item_layout_gone, null);
                        break;
                }
            }
        }
        return mView;
    }

    /**
     * 获取条目类型总数
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires every type code to lie from 0 to this count minus one, and the largest
        // code is TYPE_AD_SPECIAL at 18.
        return 19;
    }

    @Override
    public int getItemViewType(int position) {
        NewsEntity item = items.get(position);
        if (item == null) {
            return TYPE_GONE;
        } else {
            String article_type = item.getArticleType();
            // A switch on a null String throws NullPointerException, so every non-null item must
            // have an article type.
            switch (article_type) {
                case "1":
                case "15":
                case "17":
                case "16":
                case "29":
                case "10":
                case "24":
                case "25":
                    // With a non-empty thumb array, uiType "0" gives the small layout and any
                    // other uiType, null included, gives the big one. Null or empty thumbs give
                    // the no-image layout.
                    if (item.getArticleThumb() != null && item.getArticleThumb().length != 0) {
                        if ("0".equals(item.getUiType())) {//小图
                            if (item.getArticleThumb().length >= 1)
                                return TYPE_SMALL_IMAGE;
                            else
                                return TYPE_NO_IMAGE;
                        } else
                            return TYPE_BIG_IMAGE;
                    } else
                        return TYPE_NO_IMAGE;
                case "2":
                case "8":
                    // Example of the fall-through: article type "2", uiType "3", two thumbs and
                    // showPlayBtn "1" pass through cases "3" and "18" and end as TYPE_AD_STYLE_2.
                    if (item.getArticleThumb() != null && item.getArticleThumb().length != 0) {
                        if ("0".equals(item.getUiType())) {//小图
                            return TYPE_SMALL_IMAGE;
                        } else if ("1".equals(item.getUiType()) || "2".equals(item.getUiType())) {
                            return TYPE_BIG_IMAGE;
                        }
                    } else
                        return TYPE_NO_IMAGE;
                    // 其他 uiType 继续按下面的规则判断
                case "3":
                case "7":
                    if (item.getArticleThumb() == null || item.getArticleThumb().length == 0)
                        return TYPE_NO_IMAGE;
                    // uiType "0" gives a video row and "1" or "2" a big image. Any other value,
                    // null included, goes on to the "18" rules.
                    if ("0".equals(item.getUiType()))//小图
                        return TYPE_VIDEO_SMALL;
                    else if ("1".equals(item.getUiType())) {
                        return TYPE_BIG_IMAGE;
                    } else if ("2".equals(item.getUiType())) {
                        return TYPE_BIG_IMAGE;
                    }
                    // 其他 uiType 继续按下面的规则判断
                case "18":
                    // A play-button flag of "0" decides before uiType does. A null or empty uiType
                    // goes on to the ad rules in case "9", where an item with no native ad becomes
                    // TYPE_GONE.
                    if (item.getArticleThumb() == null || item.getArticleThumb().length == 0)
                        return TYPE_GONE;
                    if (TextUtils.equals(item.getShowPlayBtn(), "0"))
                        return TYPE_AD_STYLE_2;
                    if (TextUtils.equals(item.getUiType(), "0"))
                        return TYPE_AD_STYLE_1;
                    if (!TextUtils.isEmpty(item.getUiType()) && !TextUtils.equals(item.getUiType(), "0"))
                        return TYPE_AD_STYLE_2;
                    // uiType 为空时按广告规则判断
                case "9":
                    if (item.getNativeAd() == null)
                        return TYPE_GONE;
                    // Ad type "19", and ad type "9" with style "1", "2" or "3", map straight to a
                    // code. Ad type "9" with any other style, or a null style, skips every branch
                    // and hits the final else, giving TYPE_GONE.
                    if (TextUtils.equals(item.getNativeAd().getAdType(), "19")) {
                        return TYPE_AD_APP;
                    } else if (TextUtils.equals(item.getNativeAd().getAdType(), "9") && TextUtils.equals(item.getNativeAd().getStyle(), "1")) {
                        return TYPE_ARTICLE_10;
                    } else if (TextUtils.equals(item.getNativeAd().getAdType(), "9") && TextUtils.equals(item.getNativeAd().getStyle(), "2")) {
                        return TYPE_ARTICLE_24;
                    } else if (TextUtils.equals(item.getNativeAd().getAdType(), "9") && TextUtils.equals(item.getNativeAd().getStyle(), "3")) {
                        return TYPE_ARTICLE_10;
                    } else if (TextUtils.equals(item.getNativeAd().getAdType(), "5")) {
                        // Converts the ad into news fields before the checks below read
                        // getArticleThumb. Style "1" gives small for one or two thumbs and
                        // three-image for three or more. Style "2" gives big. Any other case, or
                        // an ad without thumbs, gives no image.
                        item.nativeToNews();
                        if (item.getNativeAd().getThumbList() != null && item.getNativeAd().getThumbList().length != 0) {
                            if ("1".equals(item.getNativeAd().getStyle())) {
                                if (item.getArticleThumb().length >= 1 && item.getArticleThumb().length < 3) {
                                    return TYPE_SMALL_IMAGE;
                                } else if (item.getArticleThumb().length >= 3) {
                                    return TYPE_THREE_IMAGE;
                                }
                            } else if ("2".equals(item.getNativeAd().getStyle()))
                                return TYPE_BIG_IMAGE;
                        }
                        return TYPE_NO_IMAGE;
                    } else if (TextUtils.equals(item.getNativeAd().getAdType(), "13")) {
                        if (TextUtils.equals(item.getNativeAd().getStyle(), "1")) {
                            return TYPE_AD_TEXT_LINK;
                        } else if (TextUtils.equals(item.getNativeAd().getStyle(), "2")) {
                            return TYPE_AD_VIDEO;
                        } else if (TextUtils.equals(item.getNativeAd().getStyle(), "3")) {
                            return TYPE_AD_TEXT_LINK;
                        }
                    } else if (TextUtils.equals(item.getNativeAd().getAdType(), "31")) {
                        if (TextUtils.equals(item.getNativeAd().getStyle(), "1")) {
                            return TYPE_AD_DETAIL;
                        } else if (TextUtils.equals(item.getNativeAd().getStyle(), "2")) {
                            return TYPE_AD_SPECIAL;
                        } else if (TextUtils.equals(item.getNativeAd().getStyle(), "3")) {
                            return TYPE_AD_DETAIL;
                        }
                    } else if (TextUtils.equals(item.getNativeAd().getAdType(), "32")) {
                        return TYPE_AD_PICTURE;
                    } else
                        return TYPE_GONE;
                    break;
                default:
                    return TYPE_GONE;
            }
        }
        return TYPE_GONE;
    }
}
