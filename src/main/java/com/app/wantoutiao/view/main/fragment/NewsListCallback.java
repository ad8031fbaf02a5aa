/*
 * Feeds one news-list response into a NewsListFragment. It replaces ad settings when the response
 * carries them, preprocesses the new items, merges them into the fragment's newsList, creates or
 * notifies the adapter, and reports progress through showStatus. onStart shows status 2 and, for a
 * refresh with requestType 1, tells the loading listener, while onError stops its animation and
 * shows the network error. A refresh with requestType 0 appends the new items. A refresh with any
 * other requestType inserts a block after headerPosition with a trailing marker row, whose index
 * is kept in insertPosition for the next such refresh.
 */
package com.app.wantoutiao.view.main.fragment;

import android.text.Html;

import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.NewsList;
import com.app.wantoutiao.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Request callback for news list data.
 */
class NewsListCallback extends RequestCallback {
    final NewsListFragment fragment;
    /**
     * True for a refresh request. False for loading more, which always appends at the end of the
     * list.
     */
    final boolean isRefresh;

    NewsListCallback(NewsListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(Object result) {
        this.handleNewsListResult((DataBean)result);
    }

    @Override
    public void onStart() {
        this.fragment.showStatus(2, null);
        if(this.isRefresh && this.fragment.requestType == 1 && this.fragment.loadingListener != null) {
            this.fragment.loadingListener.onRefresh();
        }

    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        if(this.fragment.loadingListener != null) {
            this.fragment.loadingListener.onStopAnimation();
        }

        this.fragment.showStatus(0, AppApplication.getInstance().getString(R.string.neterror));
    }

    public void handleNewsListResult(DataBean<NewsList> bean) {
        if(bean.noError()) {
            NewsList data = bean.getData();
            if(data != null) {
                // Ad settings and ad articles are replaced only when the response list is
                // non-empty; otherwise the earlier values stay.
                if(data.getAdConfig() != null && data.getAdConfig().size() > 0) {
                    this.fragment.adConfigList = data.getAdConfig();
                    this.fragment.circleNum = data.getCircleNum();
                    this.fragment.circleAdConfig = data.getCircleAdConfig();
                }

                if(data.getAdArcList() != null && data.getAdArcList().size() > 0) {
                    this.fragment.adArcList = data.getAdArcList();
                }

                List newsList = data.getNewsList();
                boolean hasNews = newsList != null && newsList.size() > 0;
                if(hasNews) {
                    NewsEntity entity;
                    // Created lazily so that the first response with items has a list to merge
                    // into.
                    if(this.fragment.newsList == null) {
                        this.fragment.newsList = new ArrayList();
                    }

                    NewsListFragment.preprocessNews(this.fragment, newsList, this.isRefresh && this.fragment.requestType == 0);
                    if(this.isRefresh) {
                        if(this.fragment.requestType == 0) {
                            NewsListFragment.updateHeader(this.fragment, data.getCarouselList(), data.getColumnCateList(), false);
                            // markSeen and mergeAdArticles run on the new items before they are
                            // appended, so the merged result is what gets added.
                            NewsListFragment.markSeen(this.fragment, newsList);
                            this.fragment.mergeAdArticles(this.fragment.adArcList, newsList);
                            this.fragment.newsList.addAll(newsList);
                        } else {
                            // Removes the row at the index stored by the previous refresh of this
                            // kind, which is its marker row, before a new marker is added. An
                            // out-of-range index is skipped.
                            if(this.fragment.insertPosition >= 0 && this.fragment.insertPosition < this.fragment.newsList.size()) {
                                this.fragment.newsList.remove(this.fragment.insertPosition);
                            }

                            NewsListFragment.updateHeader(this.fragment, data.getCarouselList(), data.getColumnCateList(), true);
                            NewsListFragment.addRandomAd(this.fragment, newsList, data.getRandAdConfig());
                            // loadedCount grows by the block size before the marker is appended.
                            // It counts anything addRandomAd added, but not the marker.
                            this.fragment.loadedCount = this.fragment.loadedCount + newsList.size();
                            entity = new NewsEntity();
                            entity.setArticleType("100");
                            newsList.add(entity);
                            if(newsList.size() > 1) {
                                // Example: headerPosition 1 and 5 items plus the marker gives size
                                // 6. The block goes in at index 2, so the marker sits at 2 + 6 - 1
                                // = 7, the value stored here; a short list moves the block and the
                                // marker up to its end.
                                this.fragment.insertPosition = Math.min(this.fragment.headerPosition + 1, this.fragment.newsList.size()) + newsList.size() - 1;

                                try {
                                    // A headerPosition past the list end inserts at the end,
                                    // matching the clamp used for insertPosition. A failing insert
                                    // is printed and skipped.
                                    int index = this.fragment.headerPosition + 1 > this.fragment.newsList.size()?this.fragment.newsList.size():this.fragment.headerPosition + 1;
                                    this.fragment.newsList.addAll(index, newsList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // Only the marker is placed here, at insertPosition clamped to
                                    // the list size.
                                    int index = this.fragment.insertPosition > this.fragment.newsList.size()?this.fragment.newsList.size():this.fragment.insertPosition;
                                    this.fragment.newsList.add(index, entity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        NewsListFragment.markSeen(this.fragment, newsList);
                        this.fragment.mergeAdArticles(this.fragment.adArcList, newsList);
                        this.fragment.newsList.addAll(newsList);
                    }

                    // The first response with items creates the adapter over fragment.newsList and
                    // attaches it; later responses only notify it.
                    if(this.fragment.adapter == null) {
                        this.fragment.adapter = new ChannelNewsAdapter(this.fragment.newsList, this.fragment.context, "3");
                        this.fragment.refreshView.setAdapter(this.fragment.adapter);
                    } else {
                        this.fragment.adapter.notifyDataSetChanged();
                    }

                    if(this.isRefresh) {
                        // Only a refresh with requestType other than 0 appended the marker row.
                        if(newsList.size() > (this.fragment.requestType != 0 ? 1 : 0)) {
                            if(this.fragment.requestType != 0) {
                                // The count subtracts one for the marker row, so 5 items plus the
                                // marker report 5 new.
                                String text = "推荐引擎有<font color=\'#ea1f1f\'>" + (newsList.size() - 1) + "</font>条新数据";
                                this.fragment.showStatus(3, Html.fromHtml(text));
                            } else {
                                this.fragment.showStatus(3, "");
                            }
                        } else {
                            this.fragment.showStatus(3, this.fragment.getString(R.string.pullup_nomore_data));
                        }
                    } else {
                        this.fragment.showStatus(3, "");
                    }
                } else {
                    // A response with no items reports no more data and touches neither the list
                    // nor the adapter.
                    this.fragment.showStatus(3, this.fragment.getString(R.string.pullup_nomore_data));
                }
            } else {
                // A success response with null data shows DataBean's error message, and a failed
                // response shows its own message.
                this.fragment.showStatus(1, DataBean.getErrorMsg());
            }
        } else {
            this.fragment.showStatus(1, bean.getMsg());
        }

    }
}
