/*
 * Opens the tapped row of the exit dialog's list as an article, then dismisses the shared dialog.
 * The position is clamped into range first, so position 5 on a three-item list opens item 2. The
 * list must be non-empty and hold NewsEntity items, because an empty list clamps to -1 and every
 * item is cast; this includes the ad row that handleBackPress inserts.
 */
package com.app.wantoutiao.view.main;

import android.view.View;
import android.widget.AdapterView;

import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.share.DialogManager;

import java.util.List;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    final List items;

    ListItemClickListener(MainActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        NewsRouter.openArticle((NewsEntity) items.get(position), activity, "1");
        DialogManager.getInstance().dismiss();
    }
}
