package com.app.wantoutiao.view.set;

import android.view.View;

class SearchButtonClickListener implements android.view.View.OnClickListener {
    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * Records the trimmed input in the history; when it is not empty, switches to the result view
     * and searches it.
     */
    public void onClick(View view) {
        String s = activity.searchInput.getText().toString().trim();
        if (activity.addHistory(s) > 0) {
            activity.resultView.setVisibility(View.VISIBLE);
            activity.hintView.setVisibility(View.GONE);
            activity.historyView.setVisibility(View.GONE);
            activity.doSearch(s, true);
        }
    }
}
