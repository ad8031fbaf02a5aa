/*
 * Binds a news item to a list row that holds an inline video player, plus a duration-style period
 * badge, an attribute icon, a label image, a comment count and a play count. initView looks up the
 * views once per row, sets up the player and registers this holder as the player's event listener;
 * loadData then fills the row each time an item is bound. The period and attribute icon are hidden
 * whenever this row's player is the one currently playing, both in loadData and in onEvent when
 * the user starts playback or taps the thumbnail.
 */
package com.app.wantoutiao.bean.news;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.callback.ScreenWidthImageListener;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.videoplayer.JCVideoPlayerStandard;
import com.app.wantoutiao.videoplayer.VideoEventListener;
import com.app.wantoutiao.videoplayer.VideoPlayer;

public class ViewVideoBigImg extends ViewNewsParent implements VideoEventListener {
    public JCVideoPlayerStandard jcVideoPlayer;
    public ImageView attrImg;
    public CustomImageView lable;
    /**
     * Bound to the view with id item_public_time, so this row shows the click count in the slot
     * used for time, and publishTime is set to null in initView.
     */
    public TextView playCount;
    public TextView period;

    //标签图片加载监听
    ScreenWidthImageListener lableListener;

    public ViewVideoBigImg(View view) {
        initView(view);
    }

    public void initView(View view) {
        super.initView(view);
        period = ((TextView) view.findViewById(R.id.item_period));
        jcVideoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.item_videoplayer);
        //列表播放设置
        boolean isListPlay = PrefsManager.getInstance().getBoolean("isListPlay",false);

        // Read once per holder from the "isListPlay" preference, false when it was never stored,
        // so changing the setting only affects rows created afterwards.
        jcVideoPlayer.autoPlay = isListPlay;
        jcVideoPlayer.setTitleVisible(true);
        jcVideoPlayer.setEventListener(this);
        jcVideoPlayer.thumbTip = "";
        attrImg = (ImageView) view.findViewById(R.id.item_attricon);
        lable = (CustomImageView) view.findViewById(R.id.item_public_lable);
        // Cleared after the parent's initView, because the item_public_time view is reused below
        // as playCount.
        publishTime = null;
        playCount = (TextView) view.findViewById(R.id.item_public_time);
        // One listener per holder, reused for every label image this row loads.
        lableListener = new ScreenWidthImageListener<>(lable);
        //视频不展示标题
        title.setVisibility(View.GONE);
        // Lets code holding only the row view get this holder back through getTag.
        view.setTag(this);
    }

    public void loadData(NewsEntity bean) {
        super.loadData(bean);
        // Appending "" turns the value into a String before it reaches setText.
        commentCount.setText(bean.getCommentNum() + "");
        playCount.setText(bean.getClickNum());
        // Only the first thumbnail is used as the player cover; an empty string is passed when the
        // array is null or has no entries.
        if(bean.getArticleThumb()!=null&&bean.getArticleThumb().length>0){
            jcVideoPlayer.setVideoSource(bean.getVideoCurl(), VideoPlayer.SCREEN_LIST, bean.getArticleTitle(), bean.getArticleThumb()[0]);
        }else{
            jcVideoPlayer.setVideoSource(bean.getVideoCurl(), VideoPlayer.SCREEN_LIST, bean.getArticleTitle(),"");
        }
        jcVideoPlayer.setVideoContent(bean, bean.getUrlStatus());
        // The period is hidden while this row's player is playing or when the item has no period
        // text; only then is it set and shown.
        if(jcVideoPlayer.isCurrentPlay() || TextUtils.isEmpty(bean.getPeriod())){
            period.setVisibility(View.GONE);
        }else{
            period.setText(bean.getPeriod());
            period.setVisibility(View.VISIBLE);
        }
        // The icon is only hidden, never requested, when there is no icon address or the player is
        // playing; setVisibility is skipped if it is already not visible.
        if (attrImg != null && (TextUtils.isEmpty(bean.getAttrIcon()) || jcVideoPlayer.isCurrentPlay())) {
            if (attrImg.getVisibility() == View.VISIBLE) {
                attrImg.setVisibility(View.GONE);
            }
        } else {
            // The icon becomes visible only after a non-null bitmap arrives, and the callback
            // checks attrImg again because it runs later.
            HttpHelper.requestBitmap(bean.getAttrIcon(), "", 0, 0, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    if (response != null && attrImg != null) {
                        attrImg.setVisibility(View.VISIBLE);
                        attrImg.setImageBitmap(response);
                    }
                }
            }, null);
        }
        // With no label address the label is hidden; otherwise it is shown first and the image is
        // loaded into it through the shared lableListener.
        if (TextUtils.isEmpty(bean.getLabelIcon())) {
            if (lable.getVisibility() == View.VISIBLE) {
                lable.setVisibility(View.GONE);
            }
        } else {
            if (lable.getVisibility() == View.GONE) {
                lable.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().loadImage(lable, bean.getLabelIcon(), lableListener);
        }
    }


    /**
     * Only the start-click and thumbnail-click events matter here; every other event type leaves
     * the row unchanged.
     */
    @Override
    public void onEvent(int type, String url, int screen, Object... objects) {
        if (type == EVENT_CLICK_START || type == EVENT_CLICK_THUMB) {
            if (period!=null&&period.getVisibility()==View.VISIBLE) {
                period.setVisibility(View.GONE);
            }
            if (attrImg!=null&&attrImg.getVisibility()==View.VISIBLE) {
                attrImg.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fills the row as usual, then hands the article title and the extra content string to the
     * parent's matchTitle.
     */
    public void loadData(NewsEntity newsEntity, String content) {
        loadData(newsEntity);
        super.matchTitle(newsEntity.getArticleTitle(), content);
    }


}
