/*
 * Shared helpers for the Robolectric screen tests. startServer and stopServer bracket each test.
 * They reset static state by reflection, replace HttpHelper's request queue and set HttpHelper's
 * API base property to the server, so no request crosses into another test. The other helpers log
 * a seeded user in, read the server's current data, drive the UI (click, frames, pull), collect
 * the visible texts, and poll the main looper until a condition holds.
 */
package com.app.wantoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.app.utils.util.ToastUtils;
import com.app.utils.util.file.ApkInstaller;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.NewsRouter;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.BlacklistManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** Stand-in server and waiting for the screens' tests. */
public final class ScreenTestSupport {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private ScreenTestSupport() {
    }

    /**
     * Starts the server; ToastUtils drops a text shown again within 2 s of wall time, so each test's toasts start anew;
     * the app's singletons start empty as in a new process (the prefs one would keep the last test's preferences).
     */
    public static StubServer startServer() throws Exception {
        // Overwriting lastText means the previous test's last toast text no longer counts as a
        // repeat.
        Field lastText = ToastUtils.class.getDeclaredField("lastText");
        lastText.setAccessible(true);
        lastText.set(null, "");
        for (Class<?> owner : new Class<?>[]{PrefsManager.class, UserManager.class, BlacklistManager.class}) {
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Dropped before the new server starts, so no request of the previous test lands on it.
        dropRequestQueue();
        StubServer server = new StubServer(StubServer.SAMPLE, 0);
        server.start();
        // Cleared again in stopServer, after the server stops.
        System.setProperty(HttpHelper.API_BASE_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Stops the server, logs out and lets ToastUtils' pending dismiss run, so neither user, toast nor sd card file outlives the test. */
    public static void stopServer(StubServer server) {
        // Done first, so no request still in flight is answered while the server shuts down.
        dropRequestQueue();
        server.stop();
        // Removes the app folder under AppConfig.sdcardAppDir with whatever the test's screens
        // wrote there.
        ApkInstaller.deleteFolder(new File(AppConfig.sdcardAppDir));
        System.clearProperty(HttpHelper.API_BASE_PROPERTY);
        // as the app's logout does: the user and the users they blacklisted
        UserManager.getInstance().logout();
        BlacklistManager.getInstance().clear();
        // Four seconds of looper time let ToastUtils' posted dismiss run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * Cancels what is in flight and gives the next test a new request queue: Volley holds a request back
     * while the same cacheable one is in flight, and a late answer must not reach the next test's screens.
     */
    private static void dropRequestQueue() {
        try {
            // The static queue field is read by reflection; setAccessible allows a non-public
            // field.
            Field queue = HttpHelper.class.getDeclaredField("queue");
            queue.setAccessible(true);
            RequestQueue old = (RequestQueue) queue.get(null);
            if (old != null) {
                // A filter that accepts every request cancels all of them, whatever their tag.
                old.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                // stop() ends the old queue's dispatcher threads; the field is then set to null.
                old.stop();
                queue.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked, so the callers need not declare a reflection exception.
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seeded user in as a login answer would. */
    public static void login(StubServer server, String uid) {
        // The seeded JSON is parsed into UserInfor with Gson and handed to UserManager.
        UserManager.getInstance().setUserInfor(new Gson().fromJson(user(server, uid), UserInfor.class));
    }

    /** The seeded user as the server holds it now. */
    public static JsonObject user(StubServer server, String uid) {
        // find reads the server's live data, so changes made by earlier requests in the same test
        // are seen.
        return StubServer.find(server.getData().getAsJsonArray("users"), "uid", uid);
    }

    /** A comment as the server holds it now. */
    public static JsonObject comment(StubServer server, String id) {
        return StubServer.find(server.getData().getAsJsonArray("comments"), "id", id);
    }

    /** The web view a web page screen put into its container. */
    public static CustomWebView webView(Activity activity) {
        // Expects the container's first child to be the CustomWebView; any other child fails the
        // cast.
        return (CustomWebView) ((ViewGroup) activity.findViewById(R.id.webView_container)).getChildAt(0);
    }

    /** Taps the view and runs what the tap posted to the main looper */
    public static void click(View view) {
        // performClick calls the listener directly; idle() then runs only the tasks due now,
        // without moving the clock.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the clock in frames, drawing root in each: scrolls and animations move on while drawn */
    public static void frames(View root, int millis) {
        // One 480x800 canvas is reused for every frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // For example, millis 250 gives t = 0, 100, 200: three 100 ms steps, 300 ms in all; millis
        // 0 runs nothing.
        for (int t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(canvas);
        }
    }

    /** Drags the pull-to-refresh view down past its refresh height and lets go */
    public static void pull(View view) {
        // All events share down time t, and event time grows with y. y goes from 100 to 700 by 50:
        // DOWN at 100, eleven MOVEs from 150 to 650, UP at 700, a 600 px drag at x 100.
        long t = SystemClock.uptimeMillis();
        for (int y = 100; y <= 700; y += 50) {
            int action = y == 100 ? MotionEvent.ACTION_DOWN : y == 700 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, y, 0));
        }
    }

    /** The texts shown under root, one a line, after a 480x800 layout */
    public static String shownText(View root) {
        // Measured exactly and laid out, so collect's getGlobalVisibleRect has real bounds to
        // test.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    /** The texts of the dialog shown last */
    public static String dialogText() {
        // Reads the most recent dialog that ShadowDialog recorded.
        return shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder text) {
        // Skips a view that is not VISIBLE or has no visible rectangle, together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in order, depth first, so the lines follow the view tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Idles the main looper (where Volley delivers) until done holds. */
    public static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 tries with a 25 ms real sleep each, giving Volley's threads time to post their
        // answers; idle() does not move the clock.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // Checks once more after the last try, so a timeout fails with this message.
        assertTrue("timed out", done.call());
    }

    /** Like await, with the main looper's clock running, for what the app posts with a delay. */
    public static void awaitTicking(Callable<Boolean> done) throws Exception {
        // Each try first moves the clock 100 ms, so 200 tries give up to 20 s of looper time.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        });
    }

    /** Text of the last toast: ToastUtils.showText's own view, a reward toast's text, or postToast's plain text toast. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without a view is a plain text toast, read through ShadowToast.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View view = toast.getView();
        // A view that is itself a TextView is read directly; otherwise its text1 child is read.
        return ((TextView) (view instanceof TextView ? view : view.findViewById(android.R.id.text1))).getText().toString();
    }

    /** The Intent of the screen the activity opened last. */
    public static Intent next(Activity activity) {
        // Takes the Intent off Robolectric's queue, so a second call returns the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** Opens the screen with the Intent NewsRouter builds for the article (source: the list it was tapped in). */
    public static <T extends Activity> T open(Class<T> screen, String articleId, String articleType, String source) {
        // Only the id and type are set on the article before routing.
        NewsEntity article = new NewsEntity();
        article.setArticleId(articleId);
        article.setArticleType(articleType);
        // A plain Activity acts as the caller, so the started Intent can be taken from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsRouter.openArticle(article, list, source);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Fails when the router started a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the router's Intent, set up and made visible.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }
}
