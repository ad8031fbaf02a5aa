/*
 * Launches the app through AppStart and checks the main screen against the server's data. Every
 * channel name must appear, and so must the titles of the first two articles in channel 1 that are
 * not of type 9. The test also confirms that the start-up config's link made main_web visible and
 * that LunchActivity is gone from ActivityStack.
 */
package com.app.wantoutiao.view.lunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.wantoutiao.AppStart;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.view.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The fixed screen size keeps the layout, and how many list rows fit on screen, the same on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class LunchActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    @Test
    public void launcherOpensTheNewsTabWithTheServersChannelsAndFirstArticles() throws Exception {
        MainActivity main = AppStart.launch();
        String screen = AppStart.screenText(main);

        for (JsonElement channel : server.getData().getAsJsonArray("channels")) {
            assertTrue(screen, screen.contains(channel.getAsJsonObject().get("name").getAsString()));
        }
        int shown = 0;
        for (JsonElement e : server.getData().getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            // shown++ runs only when the first two conditions hold, so it counts matching
            // articles. The matches seen while shown is 0 and 1 are checked, and later ones are
            // skipped.
            if ("1".equals(article.get("channelId").getAsString()) && !"9".equals(article.get("articleType").getAsString())
                    && shown++ < 2) {
                assertTrue(screen, screen.contains(article.get("articleTitle").getAsString()));
            }
        }
        // the start-up config's link reached the main screen; the launch screen is closed
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_web).getVisibility());
        assertFalse(ActivityStack.getInstance().hasActivity(LunchActivity.class));
    }
}
