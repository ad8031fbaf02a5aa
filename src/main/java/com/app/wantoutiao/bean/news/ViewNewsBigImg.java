/*
 * Row holder for a news item with one large picture. It adds the big image view to the shared
 * title, source, comment and time fields, then loads the item's first thumbnail into that view.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.CustomImageView;

public class ViewNewsBigImg extends ViewNewsParent {
    public CustomImageView bigImg;

    public ViewNewsBigImg(View view) {
        initView(view);
    }

    public void initView(View view) {
        super.initView(view);
        bigImg = (CustomImageView) view.findViewById(R.id.item_big_image);
        // Storing the holder as the tag lets a recycled row view hand this holder back through
        // getTag.
        view.setTag(this);
    }

    public void loadData(NewsEntity bean) {
        super.loadData(bean);
        // Only the first thumbnail is used, so the bean must carry at least one entry.
        ImageLoader.getInstance().loadImage(bigImg, bean.getArticleThumb()[0]);
    }
}
