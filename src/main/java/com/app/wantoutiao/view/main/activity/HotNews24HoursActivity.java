/*
 * Shows a pull-to-refresh list of the last 24 hours' important news, loaded through a cached POST
 * request whose result goes to HotNewsListener. A sticky header above the list starts hidden and
 * holds an inflated title row, and StickHeaderScrollListener receives the activity for scroll
 * events. Pulling to refresh and the load view's retry both reload with init set to true. Tapping
 * a row opens the article through NewsRouter.
 */
package com.app.wantoutiao.view.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.pulltorefresh.PullRefreshView;
import com.app.utils.pulltorefresh.PullRefreshView.OnRefreshListener;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.HotNews24HoursBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.share.PullToRefreshHelper;

import java.util.List;

public class HotNews24HoursActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
        OnRefreshListener<ListView> {

    PullToRefreshListView listView;
    LoadView2 loadView;
    FrameLayout stickHeader;
    TextView titleView;
    ChannelNewsAdapter adapter;

    HotNews24HoursBean hotNewsBean;
    List<NewsEntity> newsList;
    List<NewsEntity> cachedNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_hotnews24hours);
        setTitle("24小时要闻");

        listView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.ld_loadview);
        loadView.setRetryListener(this);
        stickHeader = (FrameLayout) findViewById(R.id.stickHeader);
        stickHeader.setVisibility(View.GONE);
        // The title row is inflated without a parent and added to the sticky header, and its title
        // view is kept in titleView.
        View convertView = getLayoutInflater().inflate(R.layout.item_hotnewstitle, null);
        titleView = (TextView) convertView.findViewById(R.id.title);
        stickHeader.addView(convertView);
        PullToRefreshHelper.setup(listView);
        // The load view is the list's empty view, and its retry listener is this activity, so an
        // error-page click lands in onClick.
        listView.setEmptyView(loadView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Load-more is off: no last-item listener is set and onLoadMore does nothing.
        listView.setOnLastItemVisibleListener(null);
        listView.setOnScrollListener(new StickHeaderScrollListener(this));

        requestNews(true);
    }

    private void requestNews(boolean init) {
        addPostCacheRequest("http://api.example/news/importantNews", new HotNewsTypeToken(this).getType(), null,
                new HotNewsListener(this, init));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift adapter positions, so they are subtracted and the index is then
        // clamped into the list. For example, one header and a tap at position 3 on a two-item
        // list gives 2, which is clamped to 1.
        if (this.listView.getRefreshableView().getHeaderViewsCount() > 0) {
            position -= this.listView.getRefreshableView().getHeaderViewsCount();
        }
        if (position >= newsList.size()) {
            position = newsList.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        NewsEntity news = newsList.get(position);
        if (!NewsRouter.openArticle(news, this, "9")) {
            if (news != null) {
            }
        }
    }

    @Override
    public void onRefresh(PullRefreshView<ListView> refreshView) {
        requestNews(true);
    }

    @Override
    public void onLoadMore(PullRefreshView<ListView> refreshView) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page:
                // A retry is ignored while a refresh is already running, so the request is not
                // sent twice.
                if (listView.isRefreshing()) {
                    return;
                }
                requestNews(true);
                break;
        }
    }

}
