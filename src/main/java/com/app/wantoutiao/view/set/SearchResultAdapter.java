package com.app.wantoutiao.view.set;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.news.NewsEntity;

import java.util.List;

/**
 * 搜索结果: 文字条目(标题、来源、评论数)
 */
class SearchResultAdapter extends BaseListAdapter<NewsEntity> {

    SearchResultAdapter(List<NewsEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_newslist_no_image, parent, false);
        }
        NewsEntity news = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_public_title)).setText(news.getArticleTitle());
        ((TextView) convertView.findViewById(R.id.item_public_source)).setText(news.getAuthorName());
        ((TextView) convertView.findViewById(R.id.item_public_comment)).setText(
                context.getString(R.string.news_list_comment_count, news.getCommentNum()));
        return convertView;
    }
}
