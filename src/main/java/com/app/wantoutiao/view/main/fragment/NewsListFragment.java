/*
 * Loads one channel's news list into a pull-to-refresh ListView. onCreateView builds the view once
 * and starts the first page. refresh and onLoadMore both go through loadData, which sends either a
 * page number or the refresh count and hands the result to a NewsListCallback. Package-private
 * fields and the static helpers hold the state a response works on: preprocessNews, markSeen,
 * addRandomAd, mergeAdArticles and updateHeader. showStatus ends each request, advances page, and
 * shows status text on the empty page or in the notice bar.
 */
package com.app.wantoutiao.view.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.pulltorefresh.PullRefreshView;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdManager;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;
import com.app.wantoutiao.adapter2.NewsBannerAdapter;
import com.app.wantoutiao.base.BaseFragment;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.PairViewPager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.app.wantoutiao.share.PullToRefreshHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One channel's news list (args "id", "type"): the first page, pull to refresh and refresh from the
 * tab (new items go in at the top, followed by the "100" marker row, and are counted in the notice
 * bar), load more, the banner and column headers, ads merged in. NewsListCallback fills it.
 */
public class NewsListFragment extends BaseFragment implements PullRefreshView.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set in onAttach; used to inflate the banner and column views and to build their image and
     * text views.
     */
    Context context;
    private View rootView;
    TextView noticeView;
    PullToRefreshListView refreshView;
    LoadView2 loadView;
    /** Told when a refresh from the tab starts and when any request ends */
    MainFragment.Callback loadingListener;
    /**
     * Read from the "id" argument and sent as the "id" parameter; stays null without arguments.
     */
    private String channelId;
    private String channelType;
    /** 0 first page, 1 refresh from the tab or the marker row, 2 pull to refresh */
    int requestType;
    /** Index of the marker row in newsList, -1 while there is none */
    int insertPosition = -1;
    /** Index of the last header row held in newsList: the headers are list header views, so -1 */
    int headerPosition = -1;
    /** Items brought in by refreshes; sent back so the server hands out the next ones */
    int loadedCount;
    /**
     * Last page loaded, 0 before any; requests ask for page + 1 and showStatus advances it on
     * success.
     */
    private int page;
    /**
     * Set by loadData for each request and cleared by showStatus; only a paging request advances
     * page.
     */
    private boolean pagingRequest;
    List<NativeAd> adConfigList;
    /**
     * Only used when circleAdConfig is set; otherwise mergeAdArticles passes 0 in its place.
     */
    int circleNum;
    NativeAd circleAdConfig;
    List<NewsEntity> adArcList;
    /**
     * The adapter's rows; mergeAdArticles passes its size as the offset for a new page's ads.
     */
    List<NewsEntity> newsList;
    ChannelNewsAdapter adapter;
    /**
     * The header views this fragment added, tracked so updateHeader removes exactly these and no
     * other header.
     */
    private final List<View> headers = new ArrayList<>();
    /**
     * One shared instance, so removeCallbacks in showStatus can cancel a hide that is still
     * pending.
     */
    private final Runnable hideNotice = new HideNoticeTask(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so a recreated view returns the same tree without a
        // second first-page request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
            refreshView = (PullToRefreshListView) rootView.findViewById(R.id.news_listview);
            loadView = (LoadView2) rootView.findViewById(R.id.news_loadview);
            noticeView = (TextView) rootView.findViewById(R.id.news_notice);
            PullToRefreshHelper.setup(refreshView);
            // loadView is the list's empty view, so it covers the list while there are no rows.
            refreshView.setEmptyView(loadView);
            refreshView.setOnRefreshListener(this);
            refreshView.setOnItemClickListener(this);
            loadView.setRetryListener(this);
            if (getArguments() != null) {
                channelId = getArguments().getString("id");
                channelType = getArguments().getString("type");
            }
            // First page: type 0 resets page and asks for page 1.
            refresh(0);
        }
        return rootView;
    }

    /** type 1 (tab) or 2 (pull); an empty list loads its first page instead */
    final void refresh(int type) {
        // Before onCreateView there is no list, so a tab refresh is ignored.
        if (refreshView == null) {
            return;
        }
        // An empty or not-yet-loaded list turns any refresh into a first-page load, e.g. a pull
        // refresh on an empty list asks for page 1.
        requestType = newsList == null || newsList.isEmpty() ? 0 : type;
        // Checks the type as passed, so a tab refresh scrolls to the top even when it became a
        // first-page load.
        if (type == 1) {
            refreshView.getRefreshableView().setSelection(0);
        }
        loadData(true);
    }

    private void loadData(boolean refresh) {
        // Load more and first-page loads page by number; refreshes of types 1 and 2 send
        // refreshNum instead.
        pagingRequest = !refresh || requestType == 0;
        // Resetting page makes the first-page request ask for page 1; load more with page 2 asks
        // for 3.
        if (refresh && requestType == 0) {
            page = 0;
        }
        RequestParams params = new RequestParams();
        params.put("id", channelId);
        params.put("type", channelType);
        if (pagingRequest) {
            params.put("page", String.valueOf(page + 1));
        } else {
            params.put("refreshNum", String.valueOf(loadedCount));
        }
        // uid is sent only for a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserId());
        }
        HttpHelper.addCommonParams(params);
        // The refresh flag goes to the callback so it can tell a refresh from load more.
        HttpHelper.request(ApiConfig.NEWS_LIST_URL, new NewsListTypeToken(this).getType(), "", params,
                new NewsListCallback(this, refresh));
    }

    /**
     * 0 network error, 1 server error, 2 request started, 3 done. The text goes to the page itself
     * while the list is empty, else to the notice bar for two seconds.
     */
    void showStatus(int status, CharSequence text) {
        // Computed before any change: the adapter is null until the first rows arrive, which
        // counts as empty.
        boolean empty = adapter == null || adapter.isEmpty();
        // Start shows the loading page only over an empty list and leaves paging state alone.
        if (status == 2) {
            if (empty) {
                loadView.showLoading(null);
            }
            return;
        }
        // page moves only when a paging request completes: first page done gives 1, the next load
        // more asks 2; a failed load keeps page, so a retry asks the same page.
        if (status == 3 && pagingRequest) {
            page++;
        }
        // Cleared on every end status, so a later refresh cannot advance page.
        pagingRequest = false;
        // Ends the pull-to-refresh state through the view's message queue, after this call
        // returns.
        refreshView.post(new RefreshCompleteTask(this));
        // Over an empty list, done shows the empty page with the text, and statuses 0 and 1 show
        // the error page.
        if (empty) {
            if (status == 3) {
                loadView.showEmpty(text == null ? null : text.toString());
            } else {
                loadView.showError(text == null ? null : text.toString());
            }
        } else if (!TextUtils.isEmpty(text)) {
            noticeView.setText(text);
            noticeView.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the timer, so a second notice also stays
            // the full two seconds.
            noticeView.removeCallbacks(hideNotice);
            noticeView.postDelayed(hideNotice, 2000);
        }
    }

    /** Ads of the page's ad config (by position, then every circleNum rows) and ad articles */
    void mergeAdArticles(List<NewsEntity> adArc, List<NewsEntity> news) {
        // The map keys are list positions, each mapped to the ad entity placed there.
        SimpleArrayMap<Integer, NewsEntity> map = AdManager.buildPositionMap(adConfigList, adArc);
        int lastPosition = 0;
        // Finds the largest key: keys 3, 7 and 12 give 12; an empty map leaves 0.
        for (int i = 0; i < map.size(); i++) {
            lastPosition = Math.max(lastPosition, map.keyAt(i));
        }
        // The current newsList size is passed along with the largest position; circleNum counts
        // only when circleAdConfig is set, else 0 is passed.
        AdManager.insertAdsWithTail(news, map, lastPosition, lastPosition, newsList.size(),
                circleAdConfig != null ? circleNum : 0, circleAdConfig);
    }

    /** Drops rows the list cannot show; the first page (reset) replaces what the list held */
    static void preprocessNews(NewsListFragment fragment, List<NewsEntity> news, boolean reset) {
        // A reset also drops the marker index, since the marker row is cleared with the old list.
        if (reset) {
            fragment.newsList.clear();
            fragment.insertPosition = -1;
        }
        // Iterator.remove drops rows while looping without ConcurrentModificationException; e.g.
        // [a, null, b with empty type] becomes [a].
        for (Iterator<NewsEntity> it = news.iterator(); it.hasNext(); ) {
            NewsEntity entity = it.next();
            if (entity == null || TextUtils.isEmpty(entity.getArticleType())) {
                it.remove();
            }
        }
    }

    /** A page's articles already in the list (pages of a live feed overlap) are not shown twice */
    static void markSeen(NewsListFragment fragment, List<NewsEntity> news) {
        // Ids of every row already listed; contains is linear, so the check costs list size times
        // page size.
        List<String> shown = new ArrayList<>();
        for (NewsEntity entity : fragment.newsList) {
            shown.add(entity.getArticleId());
        }
        for (Iterator<NewsEntity> it = news.iterator(); it.hasNext(); ) {
            String id = it.next().getArticleId();
            // Entries with a null id are always kept, and a null id in the list never matches
            // anything.
            if (id != null && shown.contains(id)) {
                it.remove();
            }
        }
    }

    /** One ad, chosen by weight from the refresh's ad configs, goes in after the second new item */
    static void addRandomAd(NewsListFragment fragment, List<NewsEntity> news, List<NativeAd> randAdConfig) {
        // No pick means no ad for this refresh.
        NativeAd ad = AdManager.pickBestAd(randAdConfig);
        if (ad != null) {
            NewsEntity entity = new NewsEntity();
            // Type "9" marks a row that carries a NativeAd.
            entity.setArticleType("9");
            entity.setNativeAd(ad);
            // Math.min keeps the index in range: five new items put the ad third, one item puts it
            // last at 1, and none puts it at 0.
            news.add(Math.min(2, news.size()), entity);
        }
    }

    /** Banner (carousel) and column headers; keepOld keeps the shown ones when none came */
    static void updateHeader(NewsListFragment fragment, List<NewsEntity> carousel, List<NewsEntity> columns,
                             boolean keepOld) {
        boolean noCarousel = carousel == null || carousel.isEmpty();
        boolean noColumns = columns == null || columns.isEmpty();
        // Returns before any removal only when keepOld is set and nothing came; with keepOld
        // false, an empty response clears the banner and columns.
        if (keepOld && noCarousel && noColumns) {
            return;
        }
        ListView list = fragment.refreshView.getRefreshableView();
        for (View header : fragment.headers) {
            list.removeHeaderView(header);
        }
        fragment.headers.clear();
        // The banner is always added above the columns.
        if (!noCarousel) {
            fragment.headers.add(fragment.createBanner(carousel));
        }
        if (!noColumns) {
            fragment.headers.add(fragment.createColumns(columns));
        }
        for (View header : fragment.headers) {
            list.addHeaderView(header);
        }
    }

    private View createBanner(List<NewsEntity> carousel) {
        View banner = LayoutInflater.from(context).inflate(R.layout.layout_news_banner, null);
        PairViewPager pager = (PairViewPager) banner.findViewById(R.id.banner_pager);
        LinearLayout dots = (LinearLayout) banner.findViewById(R.id.banner_dots);
        // The first and last pages repeat the last and first items so the banner wraps around
        ArrayList<ImageView> pages = new ArrayList<>();
        // The caller passes a non-empty carousel; updateHeader only builds a banner in that case,
        // and an empty one would divide by zero below.
        int count = carousel.size();
        // Builds count + 2 pages: with count 3, i runs -1..3 and (i + count) % count gives items
        // 2, 0, 1, 2, 0.
        for (int i = -1; i <= count; i++) {
            NewsEntity entity = carousel.get((i + count) % count);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setTag(entity);
            if (entity.getArticleThumb() != null && entity.getArticleThumb().length > 0) {
                ImageLoader.getInstance().loadBannerImage(image, entity.getArticleThumb()[0]);
            }
            pages.add(image);
        }
        // One dot per real item, not per page, so the wrap pages have no dot.
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.banner_dot);
            dots.addView(dot);
        }
        NewsBannerAdapter bannerAdapter = new NewsBannerAdapter(pages, dots, carousel,
                (TextView) banner.findViewById(R.id.banner_title), context, pager);
        pager.setAdapter(bannerAdapter);
        pager.setOnPageChangeListener(bannerAdapter);
        // Starts on page 1, the first real item; the direct onPageSelected call sets the dots and
        // title for it at once.
        pager.setCurrentItem(1);
        bannerAdapter.onPageSelected(1);
        pager.startAutoScroll();
        return banner;
    }

    private View createColumns(List<NewsEntity> columns) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_news_columns, null);
        for (NewsEntity entity : columns) {
            // Inflating with the row as parent but not attached gives the right layout params
            // type; each column then takes an equal share through weight 1 and width 0.
            TextView column = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_scroll_text, row, false);
            column.setText(entity.getArticleTitle());
            // The tag lets onClick open the column's article.
            column.setTag(entity);
            column.setOnClickListener(this);
            row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header views: with a banner and columns (two headers), tapping
        // position 2 gives row 0; header taps go negative and are ignored below.
        position -= refreshView.getRefreshableView().getHeaderViewsCount();
        if (newsList == null || position < 0 || position >= newsList.size()) {
            return;
        }
        NewsEntity entity = newsList.get(position);
        // The marker row is not an article; tapping it runs a tab refresh.
        if ("100".equals(entity.getArticleType())) {
            // 上次看到这里, 点击刷新
            refresh(1);
            return;
        }
        // Only an article that actually opened is marked as seen, and the list is redrawn to show
        // that.
        if (NewsRouter.openArticle(entity, getActivity(), "1")) {
            ChannelNewsAdapter.addSeenNewsId(entity.getArticleId());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Banner pages and columns carry their NewsEntity as tag; the error page retries the first
        // page.
        if (v.getTag() instanceof NewsEntity) {
            NewsRouter.openArticle((NewsEntity) v.getTag(), getActivity(), "1");
        } else if (v.getId() == R.id.error_page) {
            refresh(0);
        }
    }

    @Override
    public void onRefresh(PullRefreshView<ListView> refreshView) {
        // Type 2 is a pull refresh; it becomes a first-page load when the list is empty.
        refresh(2);
    }

    @Override
    public void onLoadMore(PullRefreshView<ListView> refreshView) {
        // Load more always pages by number, asking for page + 1.
        loadData(false);
    }
}
