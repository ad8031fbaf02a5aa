/*
 * Builds the last page of an image gallery: a grid of recommended galleries with a next button and
 * a change button, inflated once in the constructor and added as a child of this layout. Button
 * clicks and grid cell clicks go to an optional GalleryListener; with no listener set, they do
 * nothing. updateItems refills the item list in place and refreshes the grid.
 */
package com.app.wantoutiao.view.newsdetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.news.RecommendGalleryEntity;
import com.app.wantoutiao.view.newsdetail.adapter.RecommendGalleryAdapter;

import java.util.List;

/**
 * 图集最后一页: 推荐的图集, 下一个图集和换一批
 */
public class RecommendGalleryView extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    /**
     * The list passed to the constructor, kept as the same object; updateItems changes it in
     * place, and the caller sees those changes.
     */
    private List                  items;
    private String                nextId;
    private Context               context;
    private GridView              gridView;
    private RecommendGalleryAdapter adapter;
    private GalleryListener       listener;

    /**
     * nextId must be set before setupViews, because setupViews reads it to decide whether the next
     * button shows.
     */
    public RecommendGalleryView(Context context, List items, String nextId) {
        super(context);
        this.context = context;
        this.items = items;
        this.nextId = nextId;
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Inflated with no parent and added afterwards by addView, so the root's layout attributes
        // from XML are not applied as parent params.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_about_image_page,null);
        TextView tvNext = (TextView) view.findViewById(R.id.tv_next);
        TextView tvChange = (TextView) view.findViewById(R.id.tv_change);
        gridView = (GridView) view.findViewById(R.id.gv_gridview);

        // The next-gallery button shows only when nextId is non-empty; a null or empty value hides
        // it.
        if (TextUtils.isEmpty(nextId)) {
            tvNext.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.VISIBLE);
        }

        // Both buttons report to onClick, which tells them apart by id.
        if (tvNext != null) {
            tvNext.setOnClickListener(this);
        }
        if (tvChange != null) {
            tvChange.setOnClickListener(this);
        }

        if (gridView != null) {
            gridView.setOnItemClickListener(this);
        }

        // setupViews is called only from the constructor, so the adapter is created here over the
        // items list.
        if (adapter == null) {
            adapter = new RecommendGalleryAdapter(items, context);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

       this.addView(view);
    }

    /**
     * Each button maps to one listener callback; a click with no listener set is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_next://下一页
                    if (listener != null) {
                        listener.onNextClick();
                    }
                    break;
                case R.id.tv_change: //随机切换图集
                    if (listener != null) {
                        listener.onChangeClick();
                    }
                    break;
            }
        }
    }

    public void setGalleryListener(GalleryListener listener) {
        this.listener = listener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell view is passed on without its position or id.
        if (listener != null) listener.gridViewClick(view);
    }


    /**
     * 刷新数据
     *
     * @param newItems  列表数据
     */
    public void updateItems(List<RecommendGalleryEntity> newItems) {
        // Clears and refills the shared list and then notifies the adapter; an adapter is created
        // only if none exists yet.
        items.clear();
        items.addAll(newItems);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new RecommendGalleryAdapter(newItems, context);
            gridView.setAdapter(adapter);
        }
    }

    /**
     *下一页，随机切换，图集点击
     */
    public interface  GalleryListener{

        /**
         * 点击下一页
         */
        void onNextClick();
        /**
         * 随机切换图集
         */
        void onChangeClick();

        /**
         * 图集点击
         * @param view
         */
        void gridViewClick(View view);
    }

}
