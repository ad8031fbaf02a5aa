/*
 * Paged comment list for an article. loadComments resets state and requests page 1, whose hot and
 * new comments fill the list. onScroll requests the next page when the last row comes into view,
 * and later pages append only new comments. Comments from users that BlacklistManager hides are
 * dropped before they are counted or shown. The footer shows the loading, error or end text, or
 * the empty page when there are no comments.
 */
package com.app.wantoutiao.custom.view.listivew;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.CommentList;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.share.BlacklistManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.view.comment.adapter.CommentListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文章下面的评论列表: 第一页热门和最新评论, 滑到底加载下一页最新评论; 没有评论时显示"暂无评论"
 * (点击交给页面, 页面据此写评论); 发表的评论插在最新评论的最前面
 */
public class CommentListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Backing list handed to CommentListAdapter; it is changed in place and never replaced, so
     * each change is followed by notifyDataSetChanged.
     */
    private final List<NormalComment> comments = new ArrayList<>();
    private final View emptyPage;
    private final TextView moreText;
    private CommentListAdapter adapter;
    private String articleId;
    private String tag;
    private int page = 1;
    /**
     * True while a request is in flight, so scrolling cannot start a second load.
     */
    private boolean loading;
    /**
     * Set once a page returns no new comments, and stops further paging until loadComments resets
     * it.
     */
    private boolean noMore;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footer = LayoutInflater.from(context).inflate(R.layout.layout_comment_list_footer, this, false);
        emptyPage = footer.findViewById(R.id.load_empty_page);
        moreText = (TextView) footer.findViewById(R.id.comment_more_text);
        // The footer is not selectable and holds both the empty page and the status text.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    /**
     * 所在的页面: 评论行点开详情用它; 页面是点击监听时, "暂无评论"的点击交给它
     */
    public void setActivity(Activity activity) {
        // The adapter is created only on the first call. Later calls with another activity keep
        // the first adapter and only rebind the empty-page listener.
        if (adapter == null) {
            adapter = new CommentListAdapter(comments, activity);
            setAdapter(adapter);
        }
        if (activity instanceof OnClickListener) {
            emptyPage.setOnClickListener((OnClickListener) activity);
        }
    }

    /**
     * 从第一页起加载文章的评论; 请求以 tag 标记
     */
    public void loadComments(Activity activity, String articleId, String tag) {
        setActivity(activity);
        this.articleId = articleId;
        this.tag = tag;
        page = 1;
        noMore = false;
        // Clearing before the request makes old comments disappear at once rather than mixing with
        // the new article's comments.
        comments.clear();
        adapter.notifyDataSetChanged();
        load();
    }

    private void load() {
        loading = true;
        moreText.setText(R.string.load_loading);
        RequestParams params = new RequestParams();
        params.put("articleId", articleId);
        params.put("page", "" + page);
        HttpHelper.request(ApiConfig.NEW_COMMENT_LIST_URL, new TypeToken<DataBean<CommentList>>() {
        }.getType(), tag, params, new RequestCallback<DataBean<CommentList>>() {
            @Override
            public void onSuccess(DataBean<CommentList> bean) {
                loading = false;
                // On a server-side failure the message goes to the footer and page is left
                // unchanged.
                if (!bean.noErrorData()) {
                    moreText.setText(bean.getNnderstoodMsg());
                    return;
                }
                CommentList list = bean.getData();
                // Filtering happens first so that hotCount matches the hot comments actually
                // shown.
                removeHidden(list.getHotCmtList());
                removeHidden(list.getNormalCmtList());
                if (page == 1) {
                    // hotCount is set only from page 1; later pages add new comments only.
                    adapter.hotCount = list.getHotCmtList() == null ? 0 : list.getHotCmtList().size();
                    comments.addAll(list.getAllCommentList());
                } else if (list.getNormalCmtList() != null) {
                    comments.addAll(list.getNormalCmtList());
                }
                // Only the new-comment list decides the end, so a page with hot comments but no
                // new ones still ends paging.
                noMore = list.getNormalCmtList() == null || list.getNormalCmtList().isEmpty();
                adapter.notifyDataSetChanged();
                updateFooter();
            }

            @Override
            public void onError(VolleyError error) {
                loading = false;
                moreText.setText(R.string.neterror_click);
                // 下一次滑到底时重试这一页
                if (page > 1) {
                    // Page 1 is never stepped back. Because onScroll requires a non-empty list, a
                    // failed first page is not retried by scrolling.
                    page--;
                }
            }
        });
    }

    private static void removeHidden(List<NormalComment> list) {
        if (list != null) {
            for (Iterator<NormalComment> it = list.iterator(); it.hasNext(); ) {
                // Removal goes through the iterator, editing the response lists in place.
                if (BlacklistManager.getInstance().shouldHide(it.next().getUid())) {
                    it.remove();
                }
            }
        }
    }

    private void updateFooter() {
        // The empty page and the status text are never shown together. The status text is cleared
        // unless paging has ended.
        emptyPage.setVisibility(comments.isEmpty() ? VISIBLE : GONE);
        moreText.setVisibility(comments.isEmpty() ? GONE : VISIBLE);
        moreText.setText(noMore ? getContext().getString(R.string.nomore_comment) : "");
    }

    /**
     * 插入刚发表的评论: 放在"最新评论"标题下的第一条, 没有这个标题时先加上
     */
    public void addComment(NormalComment comment) {
        String newTitle = getContext().getString(R.string.speak_title_new);
        int index = -1;
        // Finds the title row for new comments by matching its title against the localized string,
        // and puts the new comment right after it. For example, [hot title, h1, new title, n1]
        // gives index 3, placing the comment before n1.
        for (int i = 0; i < comments.size(); i++) {
            if (newTitle.equals(comments.get(i).getCommentTitle())) {
                index = i + 1;
                break;
            }
        }
        // Without such a title, a title row is appended at the end and the comment is placed after
        // it.
        if (index < 0) {
            NormalComment title = new NormalComment();
            title.setCommentTitle(newTitle);
            comments.add(title);
            index = comments.size();
        }
        comments.add(index, comment);
        // With no adapter yet the list still changes, and the shared list shows the comment once
        // the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateFooter();
        }
    }

    /**
     * 评论详情页回来: 在那里赞过时, 点开的那条评论赞数加一
     */
    public void updateCommentState(boolean praised) {
        if (praised && adapter != null && adapter.getClickedComment() != null) {
            NormalComment comment = adapter.getClickedComment();
            // The praise count is stored as text, so it is parsed with 0 as the default,
            // incremented and written back; for example, "12" becomes "13".
            comment.setPraiseNum("" + (NumberUtil.parseInt(comment.getPraiseNum(), 0) + 1));
            adapter.notifyDataSetChanged();
        }
    }

    public void setListBackground(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last row, counting the footer, is visible. For example, a
        // first visible item of 5 plus 8 visible rows reaches a total of 13.
        if (articleId != null && !loading && !noMore && !comments.isEmpty()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // page advances before the request, and onError steps it back.
            page++;
            load();
        }
    }
}
