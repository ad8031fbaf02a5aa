/*
 * getItemViewType turns each entry into one of the TYPE_ constants. It uses the entry's
 * articleType, uiType, thumb count and play-button flag, the adapter's channelType and, for ads,
 * the native ad's type and style. getItemView sends every entry that carries a native ad to
 * AdManager.createAdViewCached along with the two per-adapter ad caches. For news layouts it
 * either builds a new holder or reloads the recycled one. The seen-id list is static: it is loaded
 * once from the news_see table and shared by all instances through addSeenNewsId and isSeenNewsId.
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
import com.app.wantoutiao.bean.news.ViewPicBigImg;
import com.app.wantoutiao.bean.news.ViewVideoBigImg;
import com.app.wantoutiao.bean.news.ViewVideoBigImgOne;
import com.app.wantoutiao.bean.news.ViewVideoSmallImg;
import com.app.wantoutiao.db.ArticleLikeManager;
import com.app.wantoutiao.manager.PrefsManager;
import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of a channel's news list (also the 24-hour hot list and a topic's list): news, pictures,
 * videos, the refresh row and ads; channelType picks the layouts of some types.
 */
public class ChannelNewsAdapter extends BaseListAdapter<NewsEntity> {

    /**
     * These values are the view type ids given to the list view. Each must be unique and below
     * getViewTypeCount(), and views are only recycled between rows that report the same id.
     */
    private static final int TYPE_NO_IMAGE = 0;
    private static final int TYPE_SMALL_IMAGE = 1;
    private static final int TYPE_THREE_IMAGE = 2;
    private static final int TYPE_BIG_IMAGE = 3;
    private static final int TYPE_BIG_PIC = 4;
    private static final int TYPE_VIDEO_SMALL = 5;
    private static final int TYPE_VIDEO_BIG = 6;
    private static final int TYPE_VIDEO_BIG_ONE = 7;
    public static final int TYPE_FLUSH = 8;
    private static final int TYPE_AD_SMALL = 9;
    private static final int TYPE_AD_SMALL_STYLE2 = 10;
    private static final int TYPE_AD_THREE_STYLE2 = 11;
    private static final int TYPE_AD_BIG = 12;
    private static final int TYPE_ARTICLE_VIDEO_PLAY = 13;
    private static final int TYPE_ARTICLE_VIDEO_TAG3 = 14;
    private static final int TYPE_ARTICLE_VIDEO_TAG1 = 15;
    private static final int TYPE_ARTICLE_VIDEO_TAG2 = 16;
    private static final int TYPE_AD_CHANNEL1 = 17;
    private static final int TYPE_AD_CHANNEL2 = 18;
    private static final int TYPE_AD_CHANNEL3 = 19;
    private static final int TYPE_ARTICLE_ONE_ROW = 20;
    private static final int TYPE_ARTICLE_21 = 21;//21类型的文章
    /**
     * Returned for null entries, for unknown articleTypes and for every branch that matches no
     * layout.
     */
    private static final int TYPE_GONE = 22;//占位
    private static final int TYPE_AD_27_STYLE2 = 23;//27广告
    private static final int TYPE_AD_27_OTHER = 24;//27广告
    private static final int TYPE_AD_32 = 25;//32广告
    private static final int TYPE_AD_31 = 26;//31广告
    private static final int TYPE_AD_31_STYLE2 = 27;//31广告
    private static final int TYPE_AD_5 = 28;//5广告



    /**
     * Compared with "1", "2" and "3" in both methods. Any other value, including null, takes the
     * general branches.
     */
    private String channelType;
    /**
     * Per-instance caches handed to AdManager with every ad row. Unlike seenNewsIds, they start
     * empty for each adapter.
     */
    private HashMap<Integer, NativeResponse> baiduAdCache;
    private HashMap<Integer, NativeADDataRef> gdtAdCache;

    /**
     * Static, so shared by every adapter instance; it is filled from the news_see table only while
     * still null, so later adapters reuse the list already in memory.
     */
    private static List<String> seenNewsIds;

    public ChannelNewsAdapter(List<NewsEntity> newsEntities, Context context, String channelType) {
        super(newsEntities, context);
        this.channelType = channelType;
        // Only an adapter built while the list is still null runs the query. If addSeenNewsId has
        // already created the list, this query is skipped.
        if (seenNewsIds == null) {
            seenNewsIds = ArticleLikeManager.getInstance().queryList("select * from news_see");
        }

        // The ad caches exist only when the "ad_circle" preference is not "1"; otherwise null
        // caches are passed to AdManager.
        if (!TextUtils.equals(PrefsManager.getInstance().getString("ad_circle", ""), "1")) {
            baiduAdCache = new HashMap<>();
            gdtAdCache = new HashMap<>();
        }
    }

    /**
     * Ad rows return whatever AdManager builds, falling back to the gone layout. News rows get a
     * fresh layout and holder when convertView is null; otherwise the recycled holder is reloaded.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // A null entry is swapped for an empty entity so the holders below never receive null;
        // getItemViewType gives the same slot TYPE_GONE.
        NewsEntity newsEntity = items.get(position);
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }

        // Ad entries never reach the type switch below, so their types from getItemViewType only
        // decide which recycled views they are handed.
        if (newsEntity.getNativeAd() != null) {//是广告
            // convertView is either null or a recycled view from a slot with the same type; the
            // last argument is always null here.
            convertView = AdManager.createAdViewCached(context, channelType, newsEntity.getNativeAd(), position, convertView,
                    baiduAdCache, gdtAdCache, null);
            // A view with no tag counts as unusable, and the gone placeholder is shown in its
            // place rather than returning null.
            if (convertView != null && convertView.getTag() != null) {
                convertView.setVisibility(View.VISIBLE);
            } else {
                // Inflated with no parent, like every layout in this method. A new placeholder is
                // therefore built on each such call instead of reusing convertView.
                convertView = ViewInflater.inflate(R.layout.item_layout_gone, null);
            }

            return convertView;
        }

        // For non-ad entries this recomputes the type the list view already used to pick
        // convertView, so the switch below sees a matching view.
        int type = getItemViewType(position);
        View view = convertView;
        // A new row's holder is built from the new view and filled here; the recycled branch below
        // relies on view.getTag() holding that same holder type.
        if (view == null) {// 没有缓存的view，就新加载并初始化holder
            switch (type) {
                case TYPE_NO_IMAGE:
                    // Each new-view case builds its holder and loads the entity at once, so a
                    // fresh row is filled on its first call.
                    view = ViewInflater.inflate(R.layout.item_newslist_no_image, null);
                    ViewNewsNoImg viewNewsNoImg = new ViewNewsNoImg(view);
                    viewNewsNoImg.loadData(newsEntity);
                    break;

                case TYPE_SMALL_IMAGE:
                    view = ViewInflater.inflate(R.layout.item_newslist_normal, null);
                    ViewNewsSmallImg newsSmallImg = new ViewNewsSmallImg(view);
                    newsSmallImg.loadData(newsEntity);
                    break;

                case TYPE_THREE_IMAGE:
                    view = ViewInflater.inflate(R.layout.item_newslist_three, null);
                    ViewNewsThreeImg threeImg = new ViewNewsThreeImg(view);
                    threeImg.loadData(newsEntity);
                    break;

                case TYPE_BIG_IMAGE:
                    view = ViewInflater.inflate(R.layout.item_newslist_big_news_image, null);
                    ViewNewsBigImg viewNewsBigImg = new ViewNewsBigImg(view);
                    viewNewsBigImg.loadData(newsEntity);
                    break;

                case TYPE_BIG_PIC:
                    view = ViewInflater.inflate(R.layout.item_newslist_big_pic_img, null);
                    ViewPicBigImg viewPicBigImg = new ViewPicBigImg(view);
                    viewPicBigImg.loadData(newsEntity);
                    break;

                case TYPE_VIDEO_SMALL:
                    view = ViewInflater.inflate(R.layout.item_newslist_video_normal, null);
                    ViewVideoSmallImg viewVideoSmallImg = new ViewVideoSmallImg(view);
                    viewVideoSmallImg.loadData(newsEntity);
                    break;

                case TYPE_VIDEO_BIG:
                    view = ViewInflater.inflate(R.layout.item_newslist_big_video_img1, null);
                    ViewVideoBigImg videoBigImg = new ViewVideoBigImg(view);
                    videoBigImg.loadData(newsEntity);
                    break;

                case TYPE_VIDEO_BIG_ONE:
                    view = ViewInflater.inflate(R.layout.item_newslist_big_video_img_one, null);
                    ViewVideoBigImgOne videoBigImgOne = new ViewVideoBigImgOne(view);
                    videoBigImgOne.loadData(newsEntity);
                    break;

                case TYPE_FLUSH:
                    // No holder is built for the refresh row, so the recycled branch has no case
                    // for it and returns a reused refresh row unchanged.
                    view = ViewInflater.inflate(R.layout.item_newslist_flush, null);
                    // Channels "2" and "3" drop the padding and use a different background
                    // selector.
                    if (TextUtils.equals(channelType, "2") || TextUtils.equals(channelType, "3")) {
                        view.setPadding(0, 0, 0, 0);
                        view.setBackgroundResource(R.drawable.item_newslist_flush_bg1_selector);
                    }
                    break;

                // Types without a layout of their own here, such as TYPE_ARTICLE_21 or TYPE_GONE,
                // get the gone placeholder.
                default:
                    view = ViewInflater.inflate(R.layout.item_layout_gone, null);
                    break;

            }
        } else {// 有缓存的view，直接从holder中取出来设置内容
            // The casts hold only because the list view recycles a view solely into a slot of the
            // same view type; types without a case reuse the view unchanged.
            switch (type) {
                case TYPE_NO_IMAGE:
                    // Reloads the existing holder instead of inflating, so a recycled row costs a
                    // single loadData call.
                    ViewNewsNoImg viewNewsNoImg = (ViewNewsNoImg) view.getTag();
                    viewNewsNoImg.loadData(newsEntity);
                    break;

                case TYPE_SMALL_IMAGE:
                    ViewNewsSmallImg newsSmallImg = (ViewNewsSmallImg) view.getTag();
                    newsSmallImg.loadData(newsEntity);
                    break;

                case TYPE_THREE_IMAGE:
                    ViewNewsThreeImg threeImg = (ViewNewsThreeImg) view.getTag();
                    threeImg.loadData(newsEntity);
                    break;
                case TYPE_BIG_IMAGE:
                    ViewNewsBigImg viewNewsBigImg = (ViewNewsBigImg) view.getTag();
                    viewNewsBigImg.loadData(newsEntity);
                    break;

                case TYPE_BIG_PIC:
                    ViewPicBigImg viewPicBigImg = (ViewPicBigImg) view.getTag();
                    viewPicBigImg.loadData(newsEntity);
                    break;

                case TYPE_VIDEO_SMALL:
                    ViewVideoSmallImg viewVideoSmallImg = (ViewVideoSmallImg) view.getTag();
                    viewVideoSmallImg.loadData(newsEntity);
                    break;

                case TYPE_VIDEO_BIG:
                    ViewVideoBigImg videoBigImg = (ViewVideoBigImg) view.getTag();
                    videoBigImg.loadData(newsEntity);
                    break;

                case TYPE_VIDEO_BIG_ONE:
                    ViewVideoBigImgOne videoBigImgOne = (ViewVideoBigImgOne) view.getTag();
                    videoBigImgOne.loadData(newsEntity);
                    break;

                default:
                    break;
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay larger than the highest type constant (TYPE_AD_5 = 28), so 29 here; a new type
        // constant needs this count raised, or the list view gets a type outside its range.
        return 29;
    }

    @Override
    public int getItemViewType(int position) {
        // Must classify a slot exactly as getItemView does. A null slot gives TYPE_GONE here and
        // becomes an empty entity there.
        NewsEntity newsEntity = items.get(position);
        if (newsEntity == null)
            return TYPE_GONE;

        String articleType = newsEntity.getArticleType();
        // articleType must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (articleType) {
            // Plain article types. Example: uiType "0" with 2 thumbs gives TYPE_SMALL_IMAGE and
            // with 4 thumbs TYPE_THREE_IMAGE, while uiType "1" with 1 thumb gives TYPE_BIG_IMAGE.
            case "1":
            case "16":
            case "17":
            case "10":
            case "15":
            case "24":
            case "25":
            case "29":
                if (newsEntity.getArticleThumb() == null
                        || newsEntity.getArticleThumb().length == 0) {
                    return TYPE_NO_IMAGE;
                }
                // Any uiType other than "0" gives the big image even with one thumb; with uiType
                // "0", 1 or 2 thumbs give the small layout and 3 or more give three images.
                if (!"0".equals(newsEntity.getUiType())) {
                    return TYPE_BIG_IMAGE;
                } else if (newsEntity.getArticleThumb().length >= 1
                        && newsEntity.getArticleThumb().length < 3) {
                    return TYPE_SMALL_IMAGE;
                } else if (newsEntity.getArticleThumb().length >= 3) {
                    return TYPE_THREE_IMAGE;
                }

                break;

            case "2":
            case "8":
                // Types "2" and "8" only get the big-picture layout when the channel is "2" and
                // uiType is "2"; every other non-"0" uiType gives the big image.
                if (newsEntity.getArticleThumb() == null
                        || newsEntity.getArticleThumb().length == 0) {
                    return TYPE_NO_IMAGE;
                }
                // A null uiType fails both equals checks and gives TYPE_BIG_IMAGE.
                if ("0".equals(newsEntity.getUiType())) {
                    return TYPE_SMALL_IMAGE;
                } else if ("2".equals(channelType)
                        && "2".equals(newsEntity.getUiType())) {
                    return TYPE_BIG_PIC;
                } else {
                    return TYPE_BIG_IMAGE;
                }
            case "12":
            case "3":
            case "7":
                // Unlike plain articles, a video with no thumb is hidden instead of shown as text
                // only.
                if (newsEntity.getArticleThumb() == null
                        || newsEntity.getArticleThumb().length == 0) {
                    return TYPE_GONE;
                }
                // Example: uiType "2" in channel "3" gives TYPE_VIDEO_BIG, while the same uiType
                // in channel "2" gives TYPE_VIDEO_BIG_ONE. A null uiType also gives
                // TYPE_VIDEO_BIG_ONE.
                if ("0".equals(newsEntity.getUiType())) {
                    return TYPE_VIDEO_SMALL;

                } else if ("2".equals(newsEntity.getUiType())
                        && "3".equals(channelType)) {
                    return TYPE_VIDEO_BIG;
                } else {
                    return TYPE_VIDEO_BIG_ONE;
                }
            case "21":
                // Type "21" is classified without looking at thumbs, and a null or unknown uiType
                // gives TYPE_GONE. getItemView has no layout case for TYPE_ARTICLE_ONE_ROW either,
                // so it also inflates the gone placeholder.
                if (TextUtils.equals(newsEntity.getUiType(), "0")) {
                    return TYPE_ARTICLE_21;
                } else if (TextUtils.equals(newsEntity.getUiType(), "1") || TextUtils.equals(newsEntity.getUiType(), "2")) {
                    return TYPE_ARTICLE_ONE_ROW;
                } else {
                    return TYPE_GONE;
                }

            case "100":// 刷新
                return TYPE_FLUSH;

            case "18":
                // Like videos, an entry with no thumbs is hidden before the play-button flag is
                // read.
                if (newsEntity.getArticleThumb() == null
                        || newsEntity.getArticleThumb().length == 0) {
                    return TYPE_GONE;
                }
                // With the play button hidden, only channels "1" to "3" map to a tag type; any
                // other channel is hidden.
                if (TextUtils.equals(newsEntity.getShowPlayBtn(), "0")) {  //不显示播放按钮
                    if ("1".equals(channelType)) {
                        return TYPE_ARTICLE_VIDEO_TAG1;
                    } else if ("2".equals(channelType)) {
                        return TYPE_ARTICLE_VIDEO_TAG2;
                    } else if ("3".equals(channelType)) {
                        return TYPE_ARTICLE_VIDEO_TAG3;
                    }
                } else {
                    // With the play button shown, channels "3" and "2" still take their tag types,
                    // and every other channel gets the play layout.
                    if ("3".equals(channelType)) {
                        return TYPE_ARTICLE_VIDEO_TAG3;
                    } else if ("2".equals(channelType)) {
                        return TYPE_ARTICLE_VIDEO_TAG2;
                    } else {
                        // A null showPlayBtn also lands in this branch, so channel "4" with no
                        // flag gives TYPE_ARTICLE_VIDEO_PLAY.
                        return TYPE_ARTICLE_VIDEO_PLAY;
                    }
                }
                return TYPE_GONE;
            case "9":
                // A type "9" entry without a native ad falls to TYPE_GONE.
                if (newsEntity.getNativeAd() != null) {
                    // The checks run in order, so adType "19" is tested before any style. An
                    // adType whose style no branch names, such as "9", "13" or "27" with style
                    // "4", reaches the last else and gets TYPE_AD_SMALL.
                    if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "19")) {
                        // Ad type "19" in a channel other than "1" to "3" also ends as TYPE_GONE.
                        if (TextUtils.equals(channelType, "1"))
                            return TYPE_AD_CHANNEL1;
                        else if (TextUtils.equals(channelType, "2"))
                            return TYPE_AD_CHANNEL2;
                        else if (TextUtils.equals(channelType, "3"))
                            return TYPE_AD_CHANNEL3;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "9")
                            && TextUtils.equals(newsEntity.getNativeAd().getStyle(), "1")) {
                        return TYPE_AD_SMALL;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "9")
                            && TextUtils.equals(newsEntity.getNativeAd().getStyle(), "2")) {
                        return TYPE_AD_SMALL_STYLE2;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "9")
                            && TextUtils.equals(newsEntity.getNativeAd().getStyle(), "3")) {
                        return TYPE_AD_SMALL;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "13")
                            && TextUtils.equals(newsEntity.getNativeAd().getStyle(), "2")) {
                        return TYPE_AD_THREE_STYLE2;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "13")
                            && TextUtils.equals(newsEntity.getNativeAd().getStyle(), "1")) {
                        return TYPE_AD_BIG;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "13")
                            && TextUtils.equals(newsEntity.getNativeAd().getStyle(), "3")) {
                        return TYPE_AD_BIG;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "27")
                            && TextUtils.equals(newsEntity.getNativeAd().getStyle(), "2")) {
                        return TYPE_AD_27_STYLE2;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "27")
                            && (TextUtils.equals(newsEntity.getNativeAd().getStyle(), "1") ||
                            TextUtils.equals(newsEntity.getNativeAd().getStyle(), "3"))) {
                        return TYPE_AD_27_OTHER;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "32")) {
                        return TYPE_AD_32;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "31")) {
                        // Ad type "31" with style "2" gets its own type; every other style,
                        // including a missing one, gives TYPE_AD_31.
                        if (TextUtils.equals(newsEntity.getNativeAd().getStyle(), "1") ||
                                TextUtils.equals(newsEntity.getNativeAd().getStyle(), "3")) {
                            return TYPE_AD_31;
                        } else if (TextUtils.equals(newsEntity.getNativeAd().getStyle(), "2"))
                            return TYPE_AD_31_STYLE2;
                        else
                            return TYPE_AD_31;
                    } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "5")) {
                        return TYPE_AD_5;
                    } else
                        return TYPE_AD_SMALL;
                }
                break;

        }
        // Any articleType not listed above ends here, as does every case that breaks out of the
        // switch.
        return TYPE_GONE;
    }

    /**
     * Creates the list if it was never loaded, ignores null or empty ids and stores each id once.
     */
    public static void addSeenNewsId(String newsId) {
        // If the list is created here before any adapter exists, the constructor's null check
        // skips the news_see query. In that order, ids already stored in the table are not read
        // into memory.
        if (seenNewsIds == null) {
            seenNewsIds = new ArrayList<>();
        }
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        // List.contains is a linear scan. The check keeps a repeated id from being added to the
        // list or passed to ArticleLikeManager.addSeen a second time.
        if (!seenNewsIds.contains(newsId)) {
            seenNewsIds.add(newsId);
            ArticleLikeManager.getInstance().addSeen(newsId);
        }
    }

    /**
     * Returns false while the list has never been created.
     */
    public static boolean isSeenNewsId(String newsId) {
        if (seenNewsIds == null) {
            return false;
        }
        // Linear scan over the shared list using String.equals.
        if (seenNewsIds.contains(newsId)) {
            return true;
        }
        return false;
    }
}
