package com.app.wantoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.ActivityTracker;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** Stand-in server and waiting for the screens' tests. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Starts the server; ToastUtils drops a text shown again within 2 s of wall time, so each test's toasts start anew. */
    public static StubServer startServer() throws Exception {
        Field lastText = ToastUtils.class.getDeclaredField("lastText");
        lastText.setAccessible(true);
        lastText.set(null, "");
        StubServer server = new StubServer(StubServer.SAMPLE, 0);
        server.start();
        System.setProperty(HttpHelper.API_BASE_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Stops the server, logs out and lets ToastUtils' pending dismiss run, so neither user nor toast outlives the test. */
    public static void stopServer(StubServer server) {
        server.stop();
        System.clearProperty(HttpHelper.API_BASE_PROPERTY);
        // as the app's logout does: the user and the users they blacklisted
        UserManager.getInstance().logout();
        ActivityTracker.getInstance().finishAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    public static void login(String uid) {
        UserManager.getInstance().setUserInfor(new Gson().fromJson("{\"uid\":\"" + uid + "\",\"token\":\"tk" + uid + "\"}", UserInfor.class));
    }

    /** Logs the seeded user in as a login answer would. */
    public static void login(StubServer server, String uid) {
        UserManager.getInstance().setUserInfor(new Gson().fromJson(user(server, uid), UserInfor.class));
    }

    /** The seeded user as the server holds it now. */
    public static JsonObject user(StubServer server, String uid) {
        return StubServer.find(server.getData().getAsJsonArray("users"), "uid", uid);
    }

    /** A comment as the server holds it now. */
    public static JsonObject comment(StubServer server, String id) {
        return StubServer.find(server.getData().getAsJsonArray("comments"), "id", id);
    }

    /** The web view a web page screen put into its container. */
    public static CustomWebView webView(Activity activity) {
        return (CustomWebView) ((ViewGroup) activity.findViewById(R.id.webView_container)).getChildAt(0);
    }

    /** Idles the main looper (where Volley delivers) until done holds. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    /** Text of the last toast: ToastUtils.showText's own view, a reward toast's text, or postToast's plain text toast. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View view = toast.getView();
        return ((TextView) (view instanceof TextView ? view : view.findViewById(android.R.id.text1))).getText().toString();
    }

    /** The Intent of the screen the activity opened last. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the screen with the Intent NewsRouter builds for the article (source: the list it was tapped in). */
    public static <T extends Activity> T open(Class<T> screen, String articleId, String articleType, String source) {
        NewsEntity article = new NewsEntity();
        article.setArticleId(articleId);
        article.setArticleType(articleType);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsRouter.openArticle(article, list, source);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }
}
