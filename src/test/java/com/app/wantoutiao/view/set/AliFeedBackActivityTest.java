/*
 * Checks that the feedback screen sets its header title and puts a text view saying the service is
 * unavailable as the first child of the content container.
 */
package com.app.wantoutiao.view.set;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliFeedBackActivityTest {

    @Test
    public void feedbackPageIsPutIntoTheContentContainer() {
        // setup() runs the whole start-up lifecycle, so the content view is already filled when
        // the test looks at it.
        AliFeedBackActivity activity = Robolectric.buildActivity(AliFeedBackActivity.class).setup().get();

        assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.page_head_title)).getText());
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content);
        assertEquals("意见反馈服务暂不可用", ((TextView) content.getChildAt(0)).getText());
    }
}
