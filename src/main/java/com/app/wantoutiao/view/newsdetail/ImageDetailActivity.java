/*
 * Gallery screen. loadGallery posts the article id to GALLERY_DETAIL_URL as a cached request.
 * showGallery turns the image list into a pager whose final page is a RecommendGalleryView, and
 * onPageSelected keeps the counter and caption in step with the pager. The recommendation page
 * drives onNextClick, onChangeClick and gridViewClick, which either open another instance of this
 * activity or swap the recommended items in place. Retries from the error page and taps on the
 * comment count both go through onClick.
 */
package com.app.wantoutiao.view.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.GalleryContent;
import com.app.wantoutiao.bean.news.RecommendGalleryEntity;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.view.HackyViewPager;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.view.newsdetail.adapter.GalleryPagerAdapter;
import com.app.wantoutiao.view.newsdetail.view.RecommendGalleryView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图集 (parameter1 文章id): 逐张看图和说明, 最后一页是推荐的图集; 底部进入图集评论
 */
public class ImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RecommendGalleryView.GalleryListener {

    private String articleId;
    /**
     * Set only by showGallery; onPageSelected and onNextClick read it, so both need the gallery to
     * have loaded first.
     */
    private GalleryContent gallery;
    private HackyViewPager viewPager;
    private View infoLayout;
    private TextView countView;
    private TextView descView;
    private TextView commentView;
    private LoadView2 loadView;
    private RecommendGalleryView recommendView;
    /**
     * Last recommendation page shown; it starts at 1 because the detail reply already carries the
     * first batch, and it advances only when a later page returns items.
     */
    private int recommendPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        articleId = getIntent().getStringExtra("parameter1");
        requestTag = "ImageDetailActivity";
        // articleId and requestTag are set before super.onCreate, so they exist for anything the
        // base class does during creation.
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_image_detail);
        viewPager = (HackyViewPager) findViewById(R.id.gallery_pager);
        infoLayout = findViewById(R.id.gallery_info);
        countView = (TextView) findViewById(R.id.gallery_count);
        descView = (TextView) findViewById(R.id.gallery_desc);
        commentView = (TextView) findViewById(R.id.gallery_comment);
        loadView = (LoadView2) findViewById(R.id.gallery_loadview);
        // onClick reloads when the clicked view's id is R.id.error_page.
        loadView.setRetryListener(this);
        commentView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        loadGallery();
    }

    private void loadGallery() {
        loadView.showLoading(null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        addPostCacheRequest(ApiConfig.GALLERY_DETAIL_URL, new TypeToken<DataBean<GalleryContent>>() {
        }.getType(), params, new RequestCallback<DataBean<GalleryContent>>() {
            @Override
            public void onSuccess(DataBean<GalleryContent> bean) {
                // Success needs a clean reply and a non-null image list, because showGallery and
                // onPageSelected both walk that list.
                if (bean.noErrorData() && bean.getData().getImgList() != null) {
                    showGallery(bean.getData());
                } else {
                    loadView.showError(bean.getNnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadView.showError(getString(R.string.neterror_click));
            }
        });
    }

    private void showGallery(GalleryContent gallery) {
        this.gallery = gallery;
        setTitle(gallery.getArticleTitle());
        // A missing comment count is shown as 0 in the gallery_comment string.
        commentView.setText(getString(R.string.gallery_comment, TextUtils.isEmpty(gallery.getCommentNum()) ? "0" : gallery.getCommentNum()));
        List<String> urls = new ArrayList<String>();
        for (GalleryContent.Image image : gallery.getImgList()) {
            urls.add(image.getImgUrl());
        }
        // The recommendations are copied into a new list, so a null from the server becomes an
        // empty grid.
        List<RecommendGalleryEntity> recommends = new ArrayList<RecommendGalleryEntity>();
        if (gallery.getRecommendList() != null) {
            recommends.addAll(gallery.getRecommendList());
        }
        recommendView = new RecommendGalleryView(this, recommends, gallery.getNextId());
        recommendView.setGalleryListener(this);
        // One page per image, plus recommendView as the last page.
        viewPager.setAdapter(new GalleryPagerAdapter(urls, recommendView));
        // Called by hand so the counter and caption show for the first image as soon as the pager
        // is filled.
        onPageSelected(0);
        loadView.hideLoading();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 图片页显示 "第几张/共几张" 和说明; 推荐页不显示
     */
    @Override
    public void onPageSelected(int position) {
        List<GalleryContent.Image> images = gallery.getImgList();
        // Positions past the last image are the recommendation page; e.g. with 5 images, position
        // 4 shows 5/5 and position 5 hides the info bar.
        if (position < images.size()) {
            infoLayout.setVisibility(View.VISIBLE);
            countView.setText((position + 1) + "/" + images.size());
            descView.setText(images.get(position).getImgDesc());
        } else {
            infoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery_comment:
                Intent intent = new Intent(this, ImageDetailCommentActivity.class);
                intent.putExtra("parameter1", articleId);
                startActivity(intent);
                break;
            // A retry reruns the whole load, including the loading indicator.
            case R.id.error_page:
                loadGallery();
                break;
        }
    }

    /**
     * Starts a new ImageDetailActivity on top of this one instead of reloading in place.
     */
    private void openGallery(String id) {
        Intent intent = new Intent(this, ImageDetailActivity.class);
        intent.putExtra("parameter1", id);
        startActivity(intent);
    }

    /**
     * 下一个图集
     */
    @Override
    public void onNextClick() {
        // Uses the same next id that was handed to RecommendGalleryView when the gallery was
        // shown.
        openGallery(gallery.getNextId());
    }

    /**
     * 换一批推荐的图集
     */
    @Override
    public void onChangeClick() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        // Asks for the page after the last one shown, e.g. recommendPage 1 requests page 2.
        params.put("page", "" + (recommendPage + 1));
        addPostRequest(ApiConfig.GALLERY_LIST_URL, new TypeToken<DataBean<List<RecommendGalleryEntity>>>() {
        }.getType(), params, new RequestCallback<DataBean<List<RecommendGalleryEntity>>>() {
            @Override
            public void onSuccess(DataBean<List<RecommendGalleryEntity>> bean) {
                // recommendPage moves on only after a non-empty page; an empty or error reply
                // leaves the grid and the counter unchanged, so the next tap asks for the same
                // page again.
                if (bean.noErrorData() && !bean.getData().isEmpty()) {
                    recommendPage++;
                    recommendView.updateItems(bean.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure shows DataBean's generic error text as a toast, and the grid
                // stays as it was.
                ToastUtils.showText(DataBean.getErrorMsg());
            }
        });
    }

    @Override
    public void gridViewClick(View view) {
        // Each grid cell carries its RecommendGalleryEntity as its tag, set by
        // RecommendGalleryAdapter on every bind.
        openGallery(((RecommendGalleryEntity) view.getTag()).getArticleId());
    }
}
