/*
 * Builds the rows of one channel's news list. Articles get one of three layouts, and native ads
 * are drawn by AdManager at a fixed image size. getItemViewType gives each item a type code from
 * its article type, uiType, thumb count and, for two article types, the channel; ListView keeps a
 * separate pool of recycled views per code. getItemView inflates and sizes a holder for a new row,
 * or rebinds the holder in a recycled view's tag. Any code without a news layout gets the empty
 * gone layout.
 */
package com.app.wantoutiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.ViewNewsNoImg;
import com.app.wantoutiao.bean.news.ViewNewsSmallImg;
import com.app.wantoutiao.bean.news.ViewNewsThreeImg;

import java.util.List;

public class NewsListAdapter extends BaseListAdapter<NewsEntity> {

    private static final int TYPE_NO_IMAGE = 0;//没有图
    private static final int TYPE_SMALL_IMAGE = 1;//小图
    private static final int TYPE_THREE_IMAGE = 2;//三图
    private static final int TYPE_ALT_SMALL_IMAGE = 4;
    private static final int TYPE_AD_SMALL = 5;
    private static final int TYPE_AD_LARGE = 6;
    private static final int TYPE_AD_VIDEO = 7;
    private static final int TYPE_GONE = 8;
    private static final int TYPE_AD_SPECIAL = 9;
    private static final int TYPE_AD_SPECIAL_ALT = 10;
    private static final int TYPE_AD_FEED = 11;
    /**
     * The channel id is read by getItemViewType. Only a match with "2" changes the result, giving
     * TYPE_ALT_SMALL_IMAGE.
     */
    private String channel;

    public NewsListAdapter(List<NewsEntity> list, Context context, String channel) {
        super(list, context);
        this.channel = channel;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        NewsEntity item = items.get(position);
        if (item == null) {
            item = new NewsEntity();
        }
        View mView = convertView;
        // Every item with a native ad takes this branch, whatever its type code. The 250 by 177
        // size here is the same one given to the news images below.
        if (item.getNativeAd() != null) {//如果是广告
            mView = AdManager.createAdViewWithSize(context, item.getNativeAd(), position, convertView, 250, 177, false);
            if (mView != null && mView.getTag() != null) {
                // Only a tagged ad view is styled as a list row: it gets the news background
                // selector, its ad_desc view is hidden if present, and it is set to VISIBLE. Any
                // other result becomes the gone layout.
                mView.setBackgroundResource(R.drawable.item_newslist_bg_selector);
                View out = mView.findViewById(R.id.ad_desc);
                if (out != null) {
                    out.setVisibility(View.GONE);
                }
                mView.setVisibility(View.VISIBLE);
            } else {
                mView = ViewInflater.inflate(R.layout.item_layout_gone, null);
            }
        } else {
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case TYPE_NO_IMAGE:
                        mView = ViewInflater.inflate(R.layout.item_newslist_no_image, null);
                        new ViewNewsNoImg(mView).loadData(item);
                        break;
                    // The alternate small type uses the small layout but has its own recycle pool,
                    // so its views are reused only for other TYPE_ALT_SMALL_IMAGE rows.
                    case TYPE_ALT_SMALL_IMAGE:
                    case TYPE_SMALL_IMAGE:
                        mView = ViewInflater.inflate(R.layout.item_newslist_normal, null);
                        ViewNewsSmallImg smallHolder = new ViewNewsSmallImg(mView);
                        // Title lines and image size are set only when the view is inflated. A
                        // recycled view keeps them, so reuse needs only loadData.
                        smallHolder.title.setMaxLines(2);
                        ScreenUtils.setViewSize(smallHolder.smallImg, 250, 177);
                        smallHolder.loadData(item);
                        break;
                    case TYPE_THREE_IMAGE:
                        mView = ViewInflater.inflate(R.layout.item_newslist_three, null);
                        ViewNewsThreeImg threeHolder = new ViewNewsThreeImg(mView);
                        // A three-image title is cut to one line with an ellipsis, and all three
                        // images get the same size as the small image.
                        threeHolder.title.setMaxLines(1);
                        threeHolder.title.setEllipsize(TextUtils.TruncateAt.END);
                        ScreenUtils.setViewSize(threeHolder.oneImg, 250, 177);
                        ScreenUtils.setViewSize(threeHolder.twoImg, 250, 177);
                        ScreenUtils.setViewSize(threeHolder.threeImg, 250, 177);
                        threeHolder.loadData(item);
                        break;
                    case TYPE_AD_SMALL:
                    case TYPE_AD_LARGE:
                    case TYPE_AD_VIDEO:
                    case TYPE_AD_SPECIAL:
                    case TYPE_AD_SPECIAL_ALT:
                    case TYPE_AD_FEED:
                    // Every type without its own case, including the ad types, gets the empty
                    // gone layout.
                    default:
                        mView = ViewInflater.inflate(R.layout.item_layout_gone, null);
                        break;
                }
                // This is hidden only when a view is newly inflated, if the layout has an
                // info_layout. Recycled views keep the state set here.
                View out = mView.findViewById(R.id.info_layout);
                if (out != null) {
                    out.setVisibility(View.GONE);
                }
            } else {
                // Rebinding casts the tag to the holder for the row's type. This works because
                // ListView passes back only views from that type's pool.
                switch (type) {
                    case TYPE_NO_IMAGE:
                        ((ViewNewsNoImg) convertView.getTag()).loadData(item);
                        break;
                    case TYPE_ALT_SMALL_IMAGE:
                    case TYPE_SMALL_IMAGE:
                        ((ViewNewsSmallImg) convertView.getTag()).loadData(item);
                        break;
                    case TYPE_THREE_IMAGE:
                        ((ViewNewsThreeImg) convertView.getTag()).loadData(item);
                        break;
                    case TYPE_AD_VIDEO:
                    case TYPE_AD_SMALL:
                    case TYPE_AD_LARGE:
                    case TYPE_AD_SPECIAL:
                    case TYPE_AD_SPECIAL_ALT:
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
        // Every code this adapter returns, 0 to 11, is below this count, as ListView requires.
        return 13;
    }

    @Override
    public int getItemViewType(int position) {
        NewsEntity item = items.get(position);
        if (item == null) {
            return TYPE_GONE;
        } else {
            String article_type = item.getArticleType();
            // A null article type makes this String switch throw NullPointerException, so every
            // non-null item must have one.
            switch (article_type) {
                case "1":
                case "15":
                case "17":
                case "16":
                case "10":
                case "24":
                case "25":
                case "29":
                    // uiType "0" gives the small layout for one or two thumbs and the three-image
                    // layout for three or more. Any other uiType gives small, and no thumbs gives
                    // no image. For example, five thumbs with uiType "0" give TYPE_THREE_IMAGE,
                    // but with uiType "1" they give TYPE_SMALL_IMAGE.
                    if (item.getArticleThumb() != null && item.getArticleThumb().length != 0) {
                        if ("0".equals(item.getUiType())) {//小图
                            if (item.getArticleThumb().length >= 1 && item.getArticleThumb().length < 3) {
                                return TYPE_SMALL_IMAGE;
                            } else if (item.getArticleThumb().length >= 3) {
                                return TYPE_THREE_IMAGE;
                            }
                        } else
                            return TYPE_SMALL_IMAGE;
                    } else
                        return TYPE_NO_IMAGE;
                    break;
                case "2":
                case "8":
                    // When there are thumbs, uiType "2" in channel "2" gives the alternate small
                    // type and every other case gives small. Without thumbs the row has no image.
                    if (item.getArticleThumb() != null && item.getArticleThumb().length != 0) {
                        if ("0".equals(item.getUiType())) {//小图
                            return TYPE_SMALL_IMAGE;
                        } else
                        if ("2".equals(channel) && "2".equals(item.getUiType())) {
                            return TYPE_ALT_SMALL_IMAGE;
                        } else
                            return TYPE_SMALL_IMAGE;
                    } else
                        return TYPE_NO_IMAGE;
                case "12":
                case "3":
                case "7":
                    // When thumbs exist, every uiType here gives the small layout, the channel "3"
                    // check included. These types have no text-only form, so with no thumbs they
                    // become TYPE_GONE.
                    if (item.getArticleThumb() != null && item.getArticleThumb().length != 0) {
                        if ("0".equals(item.getUiType())) {//小图
                            return TYPE_SMALL_IMAGE;
                        } else
                        if ("2".equals(item.getUiType()) && "3".equals(channel)) {
                            return TYPE_SMALL_IMAGE;
                        } else
                            return TYPE_SMALL_IMAGE;
                    } else
                        return TYPE_GONE;
                case "21":
                    // Thumbs are not checked here. uiType "0", "1" or "2" gives small; anything
                    // else, null included, gives TYPE_GONE.
                    if (TextUtils.equals(item.getUiType(), "0"))//小图
                        return TYPE_SMALL_IMAGE;
                    else if (TextUtils.equals(item.getUiType(), "1") || TextUtils.equals(item.getUiType(), "2"))
                        return TYPE_SMALL_IMAGE;
                    else
                        return TYPE_GONE;
                case "9":
                    // getItemView draws every native ad through AdManager, so these ad codes only
                    // keep recycle pools apart. An unknown ad type falls back to TYPE_AD_SMALL.
                    if (item.getNativeAd() == null)
                        return TYPE_GONE;
                    if (TextUtils.equals(item.getNativeAd().getAdType(), "19"))
                        return TYPE_AD_VIDEO;
                    else if (TextUtils.equals(item.getNativeAd().getAdType(), "9"))
                        return TYPE_AD_SMALL;
                    else if (TextUtils.equals(item.getNativeAd().getAdType(), "13"))
                        return TYPE_AD_LARGE;
                    else if (TextUtils.equals(item.getNativeAd().getAdType(), "32"))
                        return TYPE_AD_SPECIAL;
                    else if (TextUtils.equals(item.getNativeAd().getAdType(), "31"))
                        return TYPE_AD_SPECIAL_ALT;
                    else if (TextUtils.equals(item.getNativeAd().getAdType(), "5"))
                        return TYPE_AD_FEED;
                    else
                        return TYPE_AD_SMALL;
                default:
                    return TYPE_GONE;
            }
        }
        return TYPE_GONE;
    }
}
