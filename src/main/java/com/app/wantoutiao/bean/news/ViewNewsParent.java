/*
 * Base row holder shared by every news row type. initView looks up the common text views and
 * loadData fills them from a NewsEntity; subclasses call both first and then add their own images.
 * matchTitle replaces the title with a highlighted copy, so it must run after loadData, or
 * loadData will overwrite it.
 */
package com.app.wantoutiao.bean.news;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;

/**
 * 新闻列表行的公共部分: 标题、来源、评论数、发布时间、已读状态
 */
public class ViewNewsParent {
    public TextView title;
    public TextView source;
    public TextView commentCount;
    public TextView publishTime;

    public void initView(View view) {
        title = (TextView) view.findViewById(R.id.item_public_title);
        source = (TextView) view.findViewById(R.id.item_public_source);
        commentCount = (TextView) view.findViewById(R.id.item_public_comment);
        publishTime = (TextView) view.findViewById(R.id.item_public_time);
    }

    public void loadData(NewsEntity bean) {
        title.setText(bean.getArticleTitle());
        //看过的文章标题变灰
        title.setEnabled(!ChannelNewsAdapter.isSeenNewsId(bean.getArticleId()));
        source.setText(bean.getAuthorName());
        // A null count clears the text instead of formatting null into the string resource.
        commentCount.setText(bean.getCommentNum() == null ? "" : commentCount.getContext().getString(R.string.news_list_comment_count, bean.getCommentNum()));
        // Some row layouts have no time view, so findViewById can leave this field null.
        if (publishTime != null) {
            publishTime.setText(bean.getArticleTime());
        }
    }

    /**
     * 标题里的搜索关键字标红
     */
    public void matchTitle(String titleText, String keyword) {
        // With an empty title or keyword, the title stays as loadData set it.
        if (TextUtils.isEmpty(titleText) || TextUtils.isEmpty(keyword)) {
            return;
        }
        SpannableString span = new SpannableString(titleText);
        int color = title.getResources().getColor(R.color.news_list_keyword);
        // Each match is coloured and the search resumes after its end, so matches never overlap:
        // title "aaa" with keyword "aa" colours only characters 0 to 2.
        int index = titleText.indexOf(keyword);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = titleText.indexOf(keyword, index + keyword.length());
        }
        // Replaces the plain title that loadData set, and keeps the seen-state enabled flag
        // unchanged.
        title.setText(span);
    }
}
