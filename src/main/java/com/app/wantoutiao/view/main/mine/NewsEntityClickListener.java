/*
 * Click handler bound to one NewsEntity. It opens that article through NewsRouter with the
 * fragment's activity field, then dismisses the current DialogManager dialog.
 */
package com.app.wantoutiao.view.main.mine;

import android.view.View;

import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.share.DialogManager;

class NewsEntityClickListener implements View.OnClickListener {
    final MineFragment fragment;
    final NewsEntity entity;

    NewsEntityClickListener(MineFragment mineFragment, NewsEntity newsEntity) {
        fragment = mineFragment;
        entity = newsEntity;
    }

    @Override
    public void onClick(View view) {
        NewsRouter.openArticle(entity, fragment.activity, null);
        DialogManager.getInstance().dismiss();
    }

}
