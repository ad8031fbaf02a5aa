/*
 * Copies the it_textview text of a tapped history row into the search field and puts the cursor
 * after its last character. No search is started here.
 */
package com.app.wantoutiao.view.set;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SearchHistoryClickListener
        implements android.widget.AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String s = ((TextView) view.findViewById(com.app.wantoutiao.R.id.it_textview))
                .getText().toString();
        activity.searchInput.setText(s);
        activity.searchInput.setSelection(activity.searchInput.getText().length());
    }
}
