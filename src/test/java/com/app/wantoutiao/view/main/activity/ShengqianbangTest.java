package com.app.wantoutiao.view.main.activity;

import static com.app.wantoutiao.view.user.userinfo.activity.WebPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.app.wantoutiao.view.user.userinfo.activity.WebPages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShengqianbangTest {

    @After
    public void tearDown() throws Exception {
        WebPages.resetToasts();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void pageAsksForTaobaoWhichCannotOpenHere() {
        Shengqianbang activity = WebPages.open(Shengqianbang.class, "https://sqb.example/index.html", null);
        assertEquals("https://sqb.example/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
        Shengqianbang.JavascriptInterface page =
                (Shengqianbang.JavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("weblistner");

        page.toTaobaoUrl("https://item.taobao.example/item.htm?id=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，正在帮您打开淘宝APP。。。", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyTaobaoIdCannotBeOpened() {
        Shengqianbang activity = WebPages.open(Shengqianbang.class, "https://sqb.example/index.html", null);
        Shengqianbang.JavascriptInterface page =
                (Shengqianbang.JavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("weblistner");

        page.toTaobaoId("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，该地址暂时不能打开。。。", toast());
    }
}
