/*
 * Robolectric tests of ToastUtils. They cover the text toast's text and its duration, which
 * changes with text length. They check that a repeated text is dropped and that the shared
 * textToast field is cleared on time. They also check the icon toast's image and text.
 */
package com.app.utils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    /**
     * ToastUtils toasts carry their own view, so the text is read from its text1 child.
     */
    private static String shownText(Toast toast) {
        return ((TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void textToastShowsTextOnceWithinTwoSeconds() {
        ToastUtils.showText("网络不给力");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("网络不给力", shownText(toast));
        // This short text gives LENGTH_SHORT; the longer text below gives LENGTH_LONG.
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        ToastUtils.showText("网络不给力");
        // The same text again at once is dropped, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());

        // A dropped repeat must not keep the next toast from being built and dismissed on time.
        ToastUtils.showText("这是一条超过八个字的提示文字");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("这是一条超过八个字的提示文字", shownText(ShadowToast.getLatestToast()));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Four seconds of looper time let the posted dismiss run, after which textToast is null.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(null, ToastUtils.textToast);
    }

    @Test
    public void iconToastShowsIconAndText() {
        ToastUtils.showIconText(android.R.drawable.ic_dialog_info, "收藏成功");
        Toast toast = ShadowToast.getLatestToast();
        ImageView icon = (ImageView) toast.getView().findViewById(android.R.id.icon);
        assertNotNull(icon.getDrawable());
        // getCreatedFromResId shows the drawable came from the resource id that was passed in.
        assertEquals(android.R.drawable.ic_dialog_info, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("收藏成功", shownText(toast));
    }
}
