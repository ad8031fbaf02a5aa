/*
 * Full-page overlay that shows exactly one of three inflated sub-pages: loading, error or empty.
 * Every show method ends in show, which makes the chosen page visible, hides the other two and
 * makes the overlay visible. hideLoading hides the whole overlay without changing which page was
 * last chosen. Empty text in any state falls back to a default string resource.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wantoutiao.R;

/**
 * 整页的加载/出错/空数据视图; 出错页(R.id.error_page)点击重试
 */
public class LoadView2 extends FrameLayout {

    private final View loadingLayout;
    private final TextView loadingText;
    private final View errorPage;
    private final TextView errorText;
    private final View emptyLayout;
    private final ImageView emptyIcon;
    private final TextView emptyText;

    public LoadView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_load2, this);
        loadingLayout = findViewById(R.id.loading);
        loadingText = (TextView) findViewById(R.id.loading_text);
        errorPage = findViewById(R.id.error_page);
        errorText = (TextView) findViewById(R.id.error_text);
        emptyLayout = findViewById(R.id.empty);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyText = (TextView) findViewById(R.id.empty_text);
        // Starts on the loading page with the default text.
        showLoading((CharSequence) null);
    }

    /**
     * 出错页点击重试的监听
     */
    public void setRetryListener(OnClickListener listener) {
        // Only the error page gets the listener, so taps on the loading or empty page do nothing.
        errorPage.setOnClickListener(listener);
    }

    /**
     * 加载中; text 为空时显示默认文字
     */
    public void showLoading(CharSequence text) {
        loadingText.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.load_loading) : text);
        show(loadingLayout);
    }

    /**
     * 带图标的提示页 (如暂无评论): iconRes 图标, texts 第一项为文字
     */
    public void showLoading(int iconRes, String... texts) {
        // Uses the empty page rather than the loading one; texts after the first are ignored, and
        // passing no texts clears the text.
        emptyIcon.setImageResource(iconRes);
        emptyText.setText(texts.length > 0 ? texts[0] : null);
        show(emptyLayout);
    }

    public void showError(String text) {
        errorText.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.load_error) : text);
        show(errorPage);
    }

    public void showEmpty(String text) {
        // Resets the icon, since showLoading(int, ...) may have replaced it.
        emptyIcon.setImageResource(R.drawable.load_empty);
        emptyText.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.load_empty) : text);
        show(emptyLayout);
    }

    /**
     * 隐藏整个视图, 露出页面内容
     */
    public void hideLoading() {
        // The next show call makes the overlay visible again.
        setVisibility(GONE);
    }

    private void show(View page) {
        // Comparing by identity guarantees exactly one page is visible after each call.
        loadingLayout.setVisibility(page == loadingLayout ? VISIBLE : GONE);
        errorPage.setVisibility(page == errorPage ? VISIBLE : GONE);
        emptyLayout.setVisibility(page == emptyLayout ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }
}
