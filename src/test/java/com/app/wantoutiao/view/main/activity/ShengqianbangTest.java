package com.app.wantoutiao.view.main.activity;

import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static com.app.wantoutiao.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShengqianbangTest {

    /** Lets ToastUtils' pending dismiss run, so no toast outlives the test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static Shengqianbang open() {
        return Robolectric.buildActivity(Shengqianbang.class, new Intent().putExtra("url", "https://sqb.example/index.html")).setup().get();
    }

    @Test
    public void pageAsksForTaobaoWhichCannotOpenHere() {
        Shengqianbang activity = open();
        assertEquals("https://sqb.example/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
        Shengqianbang.JavascriptInterface page =
                (Shengqianbang.JavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("weblistner");

        page.toTaobaoUrl("https://item.taobao.example/item.htm?id=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，正在帮您打开淘宝APP。。。", lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyTaobaoIdCannotBeOpened() {
        Shengqianbang activity = open();
        Shengqianbang.JavascriptInterface page =
                (Shengqianbang.JavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("weblistner");

        page.toTaobaoId("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，该地址暂时不能打开。。。", lastToast());
    }
}
