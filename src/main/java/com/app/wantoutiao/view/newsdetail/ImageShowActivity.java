/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the intent, starting at a
 * given index, with an optional NativeAd page after the images. A counter reads "current/total".
 * The download button saves the current image through DownloadManager, asking for storage
 * permission first with StoragePermissionCallback when it is missing. Download results come back
 * through ImageDownloadCallback, which posts to handler so DownloadHandler can show them.
 * imageUrls, currentIndex and downloadCallback are package-visible because the permission callback
 * reads them.
 */
package com.app.wantoutiao.view.newsdetail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.ScreenUtils;
import com.app.utils.util.ToastUtils;
import com.app.utils.util.view.ImageTouchView;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.custom.view.HackyViewPager;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.share.DownloadManager;
import com.app.wantoutiao.view.newsdetail.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class ImageShowActivity
        extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, ImageTouchView.BackPressListener{
    /**
     * Intent key for the Parcelable NativeAd shown as the last page.
     */
    public static final String EXTRA_LAST_PIC = "last_pic";

    ArrayList<String> imageUrls;
    private NativeAd nativeAd;
    private HackyViewPager viewPager;
    private ImageView downloadButton;
    /**
     * Page total including the ad page; it stays 0 until updateCounter first computes it.
     */
    private int totalCount;
    int currentIndex;
    private TextView pageCounter, appTitleView;
    private String title;
    private Intent intent;
    private boolean dragFinished;
    private ImagePagerAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gestureEnabled = false;

        super.onCreate(savedInstanceState);
        setTitleShow(false);

        requestTag = "ImageShowActivity";
        addContentView(R.layout.activity_newsimagedetail);

        intent = getIntent();

        if (intent != null) {
            imageUrls = intent.getStringArrayListExtra("parameter1");
            currentIndex = intent.getIntExtra("parameter2",0);
            // A missing title becomes an empty string.
            title=intent.getStringExtra("title")!=null? intent.getStringExtra("title"):"";
            // If the ad extra cannot be read, nativeAd stays null and no ad page is added.
            try{
                nativeAd=intent.getParcelableExtra(EXTRA_LAST_PIC);
            }catch (Exception e){

            }

            // An empty or missing URL list closes the screen before any view is set up.
            if (imageUrls == null || imageUrls.size() <= 0) {
                ToastUtils.showText(getResources().getString(R.string.neterror));
                finish();
                return;
            }
        } else {
            ToastUtils.showText(getResources().getString(R.string.neterror));
            finish();
            return;
        }
        initViews();
        setupPager();
    }

    /**
     * The first call builds the adapter over imageUrls and nativeAd; a later call only refreshes
     * it. Either way the pager moves to currentIndex and the counter is updated.
     */
    private void setupPager(){
        if(viewPager != null) {
            if (imageAdapter == null) {
                imageAdapter = new ImagePagerAdapter(imageUrls,nativeAd);
                imageAdapter.setBackPressListener(this);
                viewPager.setAdapter(imageAdapter);
                // 30 dp converted to pixels separates neighbouring pages while swiping.
                viewPager.setPageMargin(ScreenUtils.dip2px(this, 30.0F));
            } else {
                imageAdapter.refresh();
            }
            viewPager.setCurrentItem(currentIndex);
        }

        if(pageCounter != null) {
            updateCounter(currentIndex);
        }
    }

    private void initViews(){
        viewPager=(HackyViewPager)findViewById(R.id.hvp_imagecontainer);
        pageCounter=(TextView)findViewById(R.id.tv_desc);
        appTitleView = (TextView)findViewById(R.id.tv_apptitle);
        downloadButton = (ImageView)findViewById(R.id.tv_appright);

        // The title view is hidden, and the right-hand image becomes the download button handled
        // in onClick.
        appTitleView.setVisibility(View.GONE);
        downloadButton.setImageResource(R.drawable.imagedetail_download_selector);
        downloadButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }

    /**
     * totalCount is computed once, from the URL count plus one when there is an ad. With 5 URLs
     * and an ad, index 0 gives "1/6": the prefix "1/" gets the 18 style and "6" gets the 14 style.
     */
    private void updateCounter(int index){
        if(totalCount<=0) {
            totalCount = imageUrls.size();
            if (nativeAd != null)
                totalCount++;
        }
        String inputText = (index + 1) +"/"+totalCount;
        String prefix = (index + 1) +"/";
        SpannableString spannableString = new SpannableString(inputText);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_18), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_14), prefix.length(), inputText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(pageCounter != null) {
            pageCounter.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void onClick(View view) {
        if(view != null){
            switch(view.getId()){
                case R.id.tv_appright:
                    // The check skips empty URLs and also the ad page, whose index equals
                    // imageUrls.size().
                    if (imageUrls == null || currentIndex >= imageUrls.size() || TextUtils.isEmpty(imageUrls.get(currentIndex)))
                        break;
                    if(hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The file name is the URL text after its last slash plus ".jpg", so
                        // ".../img/abc" is saved as "abc.jpg".
                        String fileName = imageUrls.get(currentIndex).substring(imageUrls.get(currentIndex).lastIndexOf("/") + 1) + ".jpg";
                        DownloadManager.getInstance().download(imageUrls.get(currentIndex), AppConfig.imageDir, fileName, downloadCallback);
                    }else{
                        // When permission is granted, StoragePermissionCallback starts the same
                        // download for the current index.
                        requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new StoragePermissionCallback(this));
                    }
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with the visible page, so the download and the counter both
        // use it.
        currentIndex = position;
        updateCounter(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // dragFinished is false only while the user is dragging; both idle and settling set it
        // true.
        switch (state) {
            case HackyViewPager.SCROLL_STATE_DRAGGING:
                dragFinished = false;
                break;
            case HackyViewPager.SCROLL_STATE_IDLE:
                dragFinished = true;
                break;
            case HackyViewPager.SCROLL_STATE_SETTLING:
                dragFinished = true;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the top activity of ActivityStack instead of calling super, then plays a
        // fade-out exit.
        ActivityStack.getInstance().finishTop();

        overridePendingTransition(0, R.anim.base_alpha_out);
    }

    @Override
    public void onBackKey() {
        // ImageTouchView's back gesture takes the same path as the back key.
        onBackPressed();
    }

    @Override
    public void onBackCancel() {
    }

    /**
     * Created with the activity and shared with StoragePermissionCallback, so both download paths
     * report to the same listener.
     */
    DownloadManager.DownloadListener downloadCallback = new ImageDownloadCallback(this);

    /**
     * Target of the success and failure messages posted by ImageDownloadCallback.
     */
    Handler handler = new DownloadHandler(this);

    /**
     * Messages from ImageDownloadCallback to DownloadHandler.
     */
    static final int MSG_DOWNLOAD_SUCCESS = 1010;
    static final int MSG_DOWNLOAD_FAIL = 1011;
}
