/*
 * Reacts to each edit of the search field: enables the search button only for non-empty raw text,
 * hides the history, and passes a filtered copy of the text to loadSuggestions.
 */
package com.app.wantoutiao.view.set;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import java.util.regex.Pattern;

class SearchTextWatcher implements android.text.TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public void afterTextChanged(Editable editable) {
        if (activity.searchInput != null) {
            String s = activity.searchInput.getText().toString();
            if (TextUtils.isEmpty(s)) {
                activity.searchButton.setEnabled(false);
            } else {
                activity.searchButton.setEnabled(true);
            }
            activity.historyView.setVisibility(View.GONE);
            // Keeps only ASCII letters, digits and CJK ideographs U+4E00..U+9FA5, so "Hi, 中文 1!"
            // becomes "Hi中文1". A lone space still enables the button, yet an empty string is sent.
            s = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]").matcher(s).replaceAll("").trim();
            activity.loadSuggestions(s);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
