package com.app.wantoutiao.view.set;

import android.view.View;
import android.widget.AdapterView;

import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;

class SearchResultClickListener
        implements android.widget.AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * Opens the tapped result. The position indexes activity.newsList directly, so that list must
     * stay in adapter order. A null or empty list ignores the tap.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (activity.newsList == null || activity.newsList.isEmpty()) {
            return;
        }
        NewsEntity news = activity.newsList.get(position);
        if (news != null) {
            NewsRouter.openArticle(news, activity, "1");
        }
    }
}
