/*
 * A simpler video list row: initView finds the player once, sets its thumb tip to empty and shows
 * the player's own title while the row title is hidden. loadData gives the player the video
 * address, title and first thumbnail, or "" when there is none. Unlike ViewVideoBigImg it
 * registers no event listener and has no autoplay, period or icons.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.videoplayer.JCVideoPlayerStandard;
import com.app.wantoutiao.videoplayer.VideoPlayer;

public class ViewVideoBigImgOne extends ViewNewsParent {
    private JCVideoPlayerStandard jcVideoPlayerStandard;

    public ViewVideoBigImgOne(View view) {
        initView(view);
    }

    public void initView(View view) {
        super.initView(view);
        jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.item_videoplayer);
        jcVideoPlayerStandard.thumbTip = "";
        jcVideoPlayerStandard.setTitleVisible(true);
        title.setVisibility(View.GONE);
        view.setTag(this);

    }

    @Override
    public void loadData(NewsEntity newsEntity) {
        super.loadData(newsEntity);
        jcVideoPlayerStandard.setVideoSource(newsEntity.getVideoCurl(), VideoPlayer.SCREEN_LIST, newsEntity.getArticleTitle(),
                newsEntity.getArticleThumb() != null && newsEntity.getArticleThumb().length > 0 ? newsEntity.getArticleThumb()[0] : "");
        jcVideoPlayerStandard.setVideoContent(newsEntity, newsEntity.getUrlStatus());

    }


    /**
     * Binds the row first, then passes the article title and the content string to the parent's
     * matchTitle.
     */
    public void loadData(NewsEntity newsEntity, String content) {
        loadData(newsEntity);
        super.matchTitle(newsEntity.getArticleTitle(), content);
    }


}
