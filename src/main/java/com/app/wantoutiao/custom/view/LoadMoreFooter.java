/*
 * List footer with three states that share one progress view and one text view: loading, failed
 * with retry, and a plain message. Every state goes through show, which sets visibility, text and
 * click handling together, so a listener from an earlier state does not carry over.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.wantoutiao.R;

/**
 * 列表底部的加载更多: 加载中 / 失败点击重试 (R.id.load_error_page) / 提示文字
 */
public class LoadMoreFooter extends FrameLayout {

    private final View progress;
    private final TextView text;
    private OnClickListener retryListener;

    public LoadMoreFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, this);
        setId(R.id.load_error_page);
        progress = findViewById(R.id.load_more_progress);
        text = (TextView) findViewById(R.id.load_more_text);
        // Starts in the loading state, before any retry listener can have been set.
        showLoading();
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        show(true, getContext().getString(R.string.load_loading), null);
    }

    /**
     * The listener is read at call time, so setRetryListener must come before showFailed for the
     * footer to be tappable.
     */
    public void showFailed(String message) {
        show(false, message, retryListener);
    }

    public void showMessage(String message) {
        show(false, message, null);
    }

    private void show(boolean loading, String message, OnClickListener listener) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        text.setText(message);
        setOnClickListener(listener);
        // setOnClickListener turns clickable on even for null, so resetting it here keeps the
        // footer inert when there is no listener.
        setClickable(listener != null);
    }
}
