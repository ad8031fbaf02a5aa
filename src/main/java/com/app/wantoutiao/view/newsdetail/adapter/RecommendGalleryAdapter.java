/*
 * List adapter for the recommended-gallery grid: it inflates item_recommend_gallery when no view
 * is recycled and fills in the cover image and title for each position.
 */
package com.app.wantoutiao.view.newsdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.news.RecommendGalleryEntity;
import com.app.wantoutiao.custom.view.CustomImageView;

import java.util.List;

/**
 * 推荐图集的格子: 封面和标题; 格子的 tag 是它的图集
 */
public class RecommendGalleryAdapter extends BaseListAdapter<RecommendGalleryEntity> {

    public RecommendGalleryAdapter(List<RecommendGalleryEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend_gallery, parent, false);
        }
        RecommendGalleryEntity item = getItem(position);
        // The tag is reset on every bind, so a recycled cell never keeps the previous item;
        // ImageDetailActivity.gridViewClick reads it to open that gallery.
        convertView.setTag(item);
        ImageLoader.getInstance().loadImage((CustomImageView) convertView.findViewById(R.id.gallery_thumb), item.getArticleThumb());
        ((TextView) convertView.findViewById(R.id.gallery_title)).setText(item.getArticleTitle());
        return convertView;
    }
}
