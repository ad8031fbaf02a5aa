/*
 * Treats every editor action on the search field, whatever its actionId, as a submit: hides the
 * keyboard, runs doSearch(s, true) on the trimmed text and consumes the event.
 */
package com.app.wantoutiao.view.set;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.hideKeyboard();
        String s = activity.searchInput.getText().toString().trim();
        activity.doSearch(s, true);
        return true;
    }
}
