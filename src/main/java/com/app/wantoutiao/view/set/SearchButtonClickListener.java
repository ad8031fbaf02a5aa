package com.app.wantoutiao.view.set;

import android.view.View;

class SearchButtonClickListener implements android.view.View.OnClickListener {
    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * Switches to the result view only when addHistory("") returns more than zero. Suggestions are
     * then loaded for the untrimmed input.
     */
    public void onClick(View view) {
        if (activity.addHistory("") > 0) {
            activity.resultView.setVisibility(View.VISIBLE);
            activity.hintView.setVisibility(View.GONE);
            activity.historyView.setVisibility(View.GONE);
            activity.loadSuggestions(activity.searchInput.getText().toString());
        }
    }
}
