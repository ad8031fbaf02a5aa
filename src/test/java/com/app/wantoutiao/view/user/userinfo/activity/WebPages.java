package com.app.wantoutiao.view.user.userinfo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** What the web page tests share: the stand-in server, a logged-in user, the page's web view. */
public class WebPages {

    public static StubServer startServer(String uid) throws Exception {
        resetToasts();
        StubServer server = new StubServer(StubServer.SAMPLE, 0);
        server.start();
        System.setProperty(HttpHelper.API_BASE_PROPERTY, server.getBaseUrl());
        UserManager.getInstance().setUserInfor(new Gson().fromJson(
                "{\"uid\":\"" + uid + "\",\"token\":\"tk" + uid + "\",\"task\":{\"gold\":\"120\"}}", UserInfor.class));
        return server;
    }

    public static void stopServer(StubServer server) throws Exception {
        server.stop();
        System.clearProperty(HttpHelper.API_BASE_PROPERTY);
        resetToasts();
    }

    /** ToastUtils keeps its last toast and drops a repeat within 2 s; each test's clock starts anew. */
    public static void resetToasts() throws Exception {
        for (String name : new String[]{"lastText", "textToast", "iconToast"}) {
            Field field = ToastUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("lastText") ? "" : null);
        }
    }

    public static <T extends Activity> T open(Class<T> page, String url, String title) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    public static CustomWebView webView(Activity activity) {
        return (CustomWebView) ((ViewGroup) activity.findViewById(R.id.webView_container)).getChildAt(0);
    }

    /** Idles the main looper until the condition holds (server answers and other threads included). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
