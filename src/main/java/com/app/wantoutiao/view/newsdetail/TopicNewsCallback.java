/*
 * Handles one page of a topic's news for NewsTopicsActivity. It reports loading state, stores the
 * TopicNewsList on the activity, binds the headers, and fills or extends dataList and a
 * ChannelNewsAdapter. refresh decides whether existing rows are cleared before the new page is
 * added.
 */
package com.app.wantoutiao.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.TopicNewsList;
import com.app.wantoutiao.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

class TopicNewsCallback extends RequestCallback {
    final NewsTopicsActivity activity;
    final boolean refresh;

    TopicNewsCallback(NewsTopicsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        activity.showLoadResult(2, null);
    }

    @Override
    public void onSuccess(Object response) {
        // The cast relies on the request having been parsed with TopicListType.
        handleTopicNews((DataBean<TopicNewsList>) response);
    }

    @Override
    public void onError(VolleyError error) {
        activity.showLoadResult(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }

    public void handleTopicNews(DataBean<TopicNewsList> response) {

        // A server error and a reply with no data both show the text from getNnderstoodMsg.
        if (!response.noError()) {
            activity.showLoadResult(1, response.getNnderstoodMsg());
            return;
        }

        TopicNewsList list = response.getData();

        if (list == null) {
            activity.showLoadResult(1, response.getNnderstoodMsg());
            return;
        }

        //获取专题文章列表
        activity.topicNewsList = list;
        if (activity.topicNewsList != null) {
            // The headers are bound from every successful reply, including an empty one, before
            // the news list is checked.
            activity.bindTopic(activity.topicNewsList);

            List<NewsEntity> newsList = activity.topicNewsList.getNewsList();

            // An empty page clears the rows on a refresh; with rows still loaded it is treated as
            // end of data. With no rows, it is shown as an error with the server message.
            if (newsList == null || newsList.size() <= 0) {
                if (refresh && activity.listAdapter != null) {
                    activity.dataList.clear();
                    activity.listAdapter.notifyDataSetChanged();
                }
                if (activity.dataList != null && activity.dataList.size() > 0) {
                    activity.showLoadResult(3, null);
                } else {
                    activity.showLoadResult(1, response.getNnderstoodMsg());
                }
                return;
            }

            // A first page can arrive before any list exists.
            if (activity.dataList == null)
                activity.dataList = new ArrayList<NewsEntity>();

            if (refresh) {
                // On a refresh the headers are bound a second time and the old rows are cleared,
                // so the new page replaces them.
                activity.bindTopic(activity.topicNewsList);
                activity.dataList.clear();
            }

            activity.dataList.addAll(newsList);

            // The adapter is created once over dataList; later pages only notify it.
            if (activity.listAdapter == null) {
                activity.listAdapter = new ChannelNewsAdapter(activity.dataList, activity.currentActivity, null);
                activity.refreshListView.setAdapter(activity.listAdapter);
            } else {
                activity.listAdapter.notifyDataSetChanged();
            }

            activity.showLoadResult(3, null);
        }

    }
}
