/*
 * Robolectric run of the app's launch path against a StubServer. launch resets two singletons and
 * builds LunchActivity. It waits for the Intent that LunchActivity starts, builds MainActivity
 * from it, and waits until a list shows data rows and no loading text remains. The start test
 * prints the visible texts and draws the decor view into a 480x800 bitmap saved as
 * target/start.png. The server is stopped in finally even when a step fails.
 */
package com.app.wantoutiao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.wantoutiao.manager.ChannelManager;
import com.app.wantoutiao.manager.FragmentBinder;
import com.app.wantoutiao.view.lunch.LunchActivity;
import com.app.wantoutiao.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The app's start: the stand-in server with the sample data, the launcher LunchActivity, followed
 * to the main screen; prints the text on screen and saves target/start.png. See the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = ScreenTestSupport.startServer();
        try {
            MainActivity main = launch();
            System.out.println(screenText(main));
            // The size matches the 480x800 layout that screenText uses.
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            main.getWindow().getDecorView().draw(new Canvas(shot));
            // FileOutputStream creates no directories, so target must already exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        } finally {
            ScreenTestSupport.stopServer(server);
        }
    }

    /** Launches LunchActivity and follows it to the main screen, once its news list has rows */
    public static MainActivity launch() throws Exception {
        // What a new process starts with: the channel list not yet fetched, no red packet shown
        for (Class<?> owner : new Class<?>[]{ChannelManager.class, FragmentBinder.class}) {
            // setAccessible is needed for a non-public field; set(null, …) works because the field
            // is static.
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        final LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        // LunchActivity starts the next screen later on the looper, so the test polls; peek leaves
        // the Intent queued for getNextStartedActivity.
        await(() -> shadowOf(lunch).peekNextStartedActivity() != null);
        Intent next = shadowOf(lunch).getNextStartedActivity();
        // visible() attaches the window, so the views lay out and draw.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // the shown channel page has its rows, not only a neighbour the pager keeps beside it
        await(() -> hasRows(main.getWindow().getDecorView()) && !screenText(main).contains(main.getString(R.string.load_loading)));
        return main;
    }

    /** The texts on screen, one a line, after a 480x800 layout */
    public static String screenText(MainActivity main) {
        return ScreenTestSupport.shownText(main.getWindow().getDecorView());
    }

    /** Whether a list on the screen shows rows of data */
    private static boolean hasRows(View view) {
        // Header and footer views are not data. For example, a count of 1 with one header and no
        // footers gives no rows.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            return list.getAdapter() != null
                    && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
        }
        // Depth-first search over the children; it stops at the first list with rows.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasRows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper's clock (Volley delivers there, the launch screen waits on it) until done */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds, each giving 100 ms of looper time and a 20 ms real sleep for Volley's
        // worker threads. If the condition still fails after that, the final check fails the test.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }
}
