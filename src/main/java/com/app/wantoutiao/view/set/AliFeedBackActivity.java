/*
 * Activity that places the feedback SDK's fragment inside its own layout, under the title 意见反馈.
 */
package com.app.wantoutiao.view.set;

import android.os.Bundle;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;

/**
 * 意见反馈: 阿里反馈 SDK 的反馈页放进 R.id.content
 */
public class AliFeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        // The transaction is begun here and passed along without being committed here;
        // FragmentReplaceTask gets it together with this activity and the SDK's fragment.
        FeedbackAPI.setFeedbackFragment(new FragmentReplaceTask(this,
                getSupportFragmentManager().beginTransaction(), FeedbackAPI.getFeedbackFragment()), null);
    }
}
