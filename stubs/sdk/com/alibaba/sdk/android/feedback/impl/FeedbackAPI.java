package com.alibaba.sdk.android.feedback.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Alibaba (Aliyun) feedback SDK's FeedbackAPI, which cannot be had: its feedback
 * fragment is a plain page saying that feedback cannot be sent, handed over at once through the
 * success callable.
 */
public class FeedbackAPI {

    public static Fragment getFeedbackFragment() {
        return new FeedbackFragment();
    }

    /**
     * Calls success at once and never error, whereas the SDK sets up its feedback page first.
     */
    public static void setFeedbackFragment(Callable<?> success, Callable<?> error) {
        try {
            success.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class FeedbackFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView page = new TextView(inflater.getContext());
            page.setGravity(Gravity.CENTER);
            page.setText("意见反馈服务暂不可用");
            return page;
        }
    }
}
