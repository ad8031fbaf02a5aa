/*
 * Extends MixedNewsAdapter to recolor titles: the parent builds the row, then the title of the row
 * whose article id equals currentArticleId gets the theme color. setCurrentArticleId moves the
 * highlight, which takes effect the next time rows are bound.
 */
package com.app.wantoutiao.view.newsdetail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.MixedNewsAdapter;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;

import java.util.List;

/**
 * 视频详情的相关视频(含广告): 正在播放的那条标题用主题色
 */
public class RelatedVideoAdapter extends MixedNewsAdapter {

    private String currentArticleId;

    public RelatedVideoAdapter(List<NewsEntity> list, VideoDetailActivity activity, String currentArticleId) {
        super(list, activity);
        this.currentArticleId = currentArticleId;
    }

    public void setCurrentArticleId(String currentArticleId) {
        this.currentArticleId = currentArticleId;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = super.getItemView(position, convertView, parent);
        TextView title = (TextView) view.findViewById(R.id.item_public_title);
        // Rows whose layout has no item_public_title are returned as the parent built them.
        if (title != null) {
            // TextUtils.equals treats two nulls as equal, so an item with no article id is
            // highlighted while currentArticleId is also null.
            boolean playing = items.get(position) != null && TextUtils.equals(items.get(position).getArticleId(), currentArticleId);
            // The color is set both ways on every bind, so a recycled view does not carry the
            // theme color over from an earlier row.
            title.setTextColor(context.getResources().getColorStateList(playing ? R.color.app_theme : R.color.news_list_title_color));
        }
        return view;
    }
}
