/*
 * Opens Shengqianbang with a url extra and checks its behaviour through the WebView's weblistner
 * bridge and its WebViewClient, calling both directly as the page would. Bridge calls post their
 * work to the main thread, so each call is followed by idling the looper before lastToast is read.
 */
package com.app.wantoutiao.view.main.activity;

import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static com.app.wantoutiao.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShengqianbangTest {

    /** Lets ToastUtils' pending dismiss run, so no toast outlives the test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static Shengqianbang open() {
        // The url extra is the page the WebView loads first.
        return Robolectric.buildActivity(Shengqianbang.class, new Intent().putExtra("url", "https://sqb.example/index.html")).setup().get();
    }

    @Test
    public void pageAsksForTaobaoWhichCannotOpenHere() {
        Shengqianbang activity = open();
        assertEquals("https://sqb.example/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
        Shengqianbang.JavascriptInterface page =
                (Shengqianbang.JavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("weblistner");

        // The opening toast must show and the activity must stay open, even though nothing in this
        // environment can handle the link.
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

        // An empty id must produce the cannot-open toast.
        page.toTaobaoId("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，该地址暂时不能打开。。。", lastToast());
    }

    @Test
    public void aFailedImageLeavesThePageShown() {
        Shengqianbang activity = open();
        WebView web = webView(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Reports an error for a subresource only: isForMainFrame is false, so the page itself did
        // not fail.
        client.onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://sqb.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, null);
        client.onPageFinished(web, "https://sqb.example/index.html");
        // After the page finishes the loading view must be hidden, so a failed subresource neither
        // leaves the loader up nor replaces the page.
        assertEquals(View.GONE, activity.loadView.getVisibility());
    }
}
