/*
 * Shows the news articles of one topic in a paged pull-to-refresh list; the topic id arrives as
 * the "parameter1" extra. The list has two header views: a banner with a summary, and an about
 * notice. loadData posts the user id, topic id and page through a cached request.
 * TopicNewsCallback stores the reply in topicNewsList, calls bindTopic to fill the headers and
 * fills dataList. The title-bar image shares the topic through ShareHelper, and tapping a row
 * opens the article and marks it as seen.
 */
package com.app.wantoutiao.view.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.pulltorefresh.PullRefreshView;
import com.app.utils.util.ToastUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListActivity;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.TopicNewsList;
import com.app.wantoutiao.bean.news.TopicsInforBean;
import com.app.wantoutiao.callback.AspectRatioImageListener;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.ShareHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class NewsTopicsActivity extends BaseListActivity<NewsEntity> implements AbsListView.OnScrollListener {
    private TopicsInforBean topicInfo;
    private ShareHelper shareHelper;
    /**
     * The last TopicNewsList received, set by TopicNewsCallback.
     */
    TopicNewsList topicNewsList;

    private View headerView;
    private TextView noticeView, aboutText;
    private CustomImageView bannerView;
    private AspectRatioImageListener bannerTarget;
    private String topicId, articleNum, notice;
    private boolean headerFlag;
    private LinearLayout summaryContainer;
    private TextView summaryView;
    private View aboutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestTag = "NewsTopicsActivity";
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getStringExtra("parameter1");
            // finish() does not return, so the base onCreate still runs after the error toast.
            if (TextUtils.isEmpty(topicId)) {
                ToastUtils.showText(getResources().getString(R.string.dataerror));
                finish();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // The right title image is the share button; onClick matches it by the page_head_function
        // id.
        setTitleRightImage(R.drawable.detail_menu_black_selector).setOnClickListener(this);
        if (refreshListView != null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.layout_topics_head, null);
            bannerView = (CustomImageView) headerView.findViewById(R.id.civ_banner);
            summaryView = (TextView) headerView.findViewById(R.id.summary);
            summaryContainer = (LinearLayout) headerView.findViewById(R.id.daoyu);
            // The banner header is added first and the about header second. onItemClick subtracts
            // the header count to map list positions onto dataList.
            refreshListView.getRefreshableView().addHeaderView(headerView);

            aboutView = LayoutInflater.from(this).inflate(R.layout.layout_topics_about, null);
            aboutText = (TextView) aboutView.findViewById(R.id.tv_about);
            refreshListView.getRefreshableView().addHeaderView(aboutView);
            refreshListView.setOnScrollListener(this);
        }
    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();

        // A signed-out user is sent as uid "0".
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            params.put("uid", "0");
        }

        params.put("speicalId", topicId);
        params.put("page", "" + page);

        TopicNewsCallback callback = new TopicNewsCallback(this, refresh);
        TopicListType type = new TopicListType(this);

        addPostCacheRequest("http://service.example/news/specialList", type.getType(), params, callback);
    }

    void bindTopic(TopicNewsList newsList) {
        topicInfo = newsList.getArticleInfo();
        // Without topic info or a banner URL, the whole banner header is hidden and the method
        // returns early, so the notice and summary are not updated from that response.
        if (topicInfo == null || TextUtils.isEmpty(topicInfo.getBanner())) {
            headerView.setVisibility(View.GONE);
            return;
        }

        headerView.setVisibility(View.VISIBLE);
        // One AspectRatioImageListener is kept for the banner and reused on every bind.
        if (bannerTarget == null)
            bannerTarget = new AspectRatioImageListener<>(bannerView);
        ImageLoader.getInstance().loadImage(bannerView, topicInfo.getBanner(), bannerTarget);

        articleNum = topicInfo.getArticleNum();
        notice = topicInfo.getNotice();
        String summary = topicInfo.getArticleSummary();

        aboutText.setText(notice);
        if (summaryContainer != null) {
            // An empty summary hides its container; otherwise the container is shown with the
            // text.
            if (TextUtils.isEmpty(summary)) {
                summaryContainer.setVisibility(View.GONE);
            } else {
                summaryContainer.setVisibility(View.VISIBLE);
                summaryView.setText(summary);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null)
            return;
        switch (view.getId()) {
            case R.id.page_head_function:
                shareTopic();
                break;
            case R.id.error_page:
                // Tapping the error page reloads as a refresh, unless a pull refresh is already
                // running.
                if(!refreshListView.isRefreshing())
                    loadData(true);
                break;
        }
    }

    private void shareTopic() {
        initShareHelper();
        // Shares topicInfo as set by the most recent bindTopic.
        shareHelper.share(topicInfo, "1");
    }

    private void initShareHelper() {
        // The helper is built once, on the first share.
        if (shareHelper == null)
            shareHelper = new ShareHelper(this);
    }

    /**
     * List positions include the two headers. With 2 headers, position 2 maps to dataList index 0.
     * A header tap goes negative and is ignored. A position past the end, such as a footer, is
     * clamped to the last item, and ignored while there is none.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (refreshListView.getRefreshableView().getHeaderViewsCount() > 0)
            position -= refreshListView.getRefreshableView().getHeaderViewsCount();
        if (position >= dataList.size()) {
            position = dataList.size() - 1;
        }
        if (position < 0) {
            return;
        }

        // After the header offset and clamp, for example a tap at position 4 with 2 headers reads
        // dataList index 2.
        NewsEntity entity = dataList.get(position);

        if (entity != null) {
            NewsRouter.openArticle(entity, this, "1");
            // Disables the title so the row looks read, and records the id as seen in
            // ChannelNewsAdapter.
            TextView titleView = (TextView) view.findViewById(R.id.item_public_title);
            if (titleView != null) {
                titleView.setEnabled(false);
            }
            ChannelNewsAdapter.addSeenNewsId(entity.getArticleId());
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data are not passed to the share SDK.
        if (data == null)
            return;
        try {
            // Forwards the result to the UMeng share SDK; any exception it throws is printed and
            // ignored.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(PullRefreshView<ListView> refreshView) {
        super.onLoadMore(refreshView);
    }

    @Override
    public void onRefresh(PullRefreshView<ListView> refreshView) {
        super.onRefresh(refreshView);
    }
}
