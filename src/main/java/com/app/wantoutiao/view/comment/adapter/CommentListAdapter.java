/*
 * Shows NormalComment items where an entry with a non-empty comment title becomes a section header
 * and every other entry becomes a comment row; each kind has its own recycled layout. A comment
 * row keeps a holder in its tag that records which comment it currently shows, so one click
 * listener can find that comment. A click stores the comment and opens the comment detail screen
 * for a result with request code 1. The returned result can then be matched to that comment
 * through getClickedComment.
 */
package com.app.wantoutiao.view.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.view.newsdetail.CommentDetailActivity;

import java.util.List;

/**
 * 评论列表: 分组标题行(热门/最新)和评论行; 点评论打开评论详情, 详情页的结果(请求码1)由页面交回给点过的评论
 */
public class CommentListAdapter extends BaseListAdapter<NormalComment> implements View.OnClickListener {


    private static final int TYPE_TITLE = 0;
    private static final int TYPE_COMMENT = 1;

    /** 第一页热门评论的条数 */
    public int hotCount;

    private final Activity activity;

    /**
     * Null until the first click. Each click overwrites it, so only the comment opened last is
     * remembered.
     */
    private NormalComment clickedComment;

    public CommentListAdapter(List<NormalComment> items, Activity activity) {
        super(items, activity);
        this.activity = activity;
    }

    /**
     * 最近一次点开详情的评论
     */
    public NormalComment getClickedComment() {
        return clickedComment;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, the ListView recycles title rows and comment rows separately, so
        // getItemView never receives a title view for a comment row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the title decides the type: a null or empty title gives a comment row.
        return TextUtils.isEmpty(getItem(position).getCommentTitle()) ? TYPE_COMMENT : TYPE_TITLE;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        NormalComment comment = getItem(position);
        // Title rows need no holder, because the root of the inflated layout is itself the
        // TextView.
        if (getItemViewType(position) == TYPE_TITLE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_title, parent, false);
            }
            ((TextView) convertView).setText(comment.getCommentTitle());
            return convertView;
        }
        CommentHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, parent, false);
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
            // The listener is set once, at inflation. Recycling keeps it and only swaps
            // holder.comment.
            convertView.setOnClickListener(this);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // Updating this on every bind makes a click on a recycled row open the comment it now
        // shows, not the one first bound to it.
        holder.comment = comment;
        ImageLoader.getInstance().loadHeadImage(holder.icon, comment.getHeadPic());
        holder.name.setText(comment.getNickName());
        holder.praise.setText(comment.getPraiseNum());
        holder.content.setText(comment.getContent());
        holder.time.setText(comment.getPublishTime());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only comment rows carry this listener and a holder tag, so the cast holds for every
        // click.
        clickedComment = ((CommentHolder) v.getTag()).comment;
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("parameter1", clickedComment.getArticleId());
        intent.putExtra("parameter2", clickedComment.getId());
        // Request code 1 identifies this result when it returns to the activity.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Keeps the row's child views so findViewById runs once per inflated row, plus the comment
     * currently bound to the row.
     */
    static class CommentHolder {
        final CustomImageView icon;
        final TextView name;
        final TextView praise;
        final TextView content;
        final TextView time;
        NormalComment comment;

        CommentHolder(View view) {
            icon = (CustomImageView) view.findViewById(R.id.comment_usericon);
            name = (TextView) view.findViewById(R.id.comment_username);
            praise = (TextView) view.findViewById(R.id.comment_zan);
            content = (TextView) view.findViewById(R.id.comment_message);
            time = (TextView) view.findViewById(R.id.comment_time);
        }
    }
}
