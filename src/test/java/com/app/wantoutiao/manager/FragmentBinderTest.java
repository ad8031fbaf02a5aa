/*
 * Drives the main screen's red packet dialog through three steps: a tap while logged out, a login
 * on PhoneLoginNewActivity against the stub server, and a tap while logged in. redPacket idles one
 * second and then returns the showing dialog whose img view was built from hongbao_dialog.
 * backToTheNewsTab switches to the video tab and back, so the news tab shows again and gets
 * another chance to show the packet. The steps share one MainActivity and must run in this order,
 * because each depends on the login state the previous step left.
 */
package com.app.wantoutiao.manager;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.click;
import static com.app.wantoutiao.ScreenTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.wantoutiao.AppStart;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.user.usertask.TaskActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class FragmentBinderTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    /** The red packet showing on the main screen, if any */
    private static Dialog redPacket() {
        // One second of main-looper time lets a delayed dialog appear before shown dialogs are
        // scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing and containing an img view are examined; the method
            // returns null when none match.
            ImageView img = dialog.isShowing() ? (ImageView) dialog.findViewById(R.id.img) : null;
            if (img != null && shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.hongbao_dialog) {
                return dialog;
            }
        }
        return null;
    }

    /** Away to the video tab and back: the news tab starts showing again */
    private static void backToTheNewsTab(MainActivity main) {
        click(main.findViewById(R.id.main_video_btn));
        click(main.findViewById(R.id.main_news_btn));
    }

    @Test
    public void redPacketAsksForALoginOncePerPageThenForTheDaysSignIn() throws Exception {
        MainActivity main = AppStart.launch();
        Dialog packet = redPacket();
        // Clears activities started during launch, so next(main) returns the one started by the
        // tap.
        shadowOf(main).clearNextStartedActivities();
        click(packet.findViewById(R.id.img));
        assertFalse(packet.isShowing());
        Intent login = next(main);
        backToTheNewsTab(main);
        // After one logged-out tap, returning to the news tab must not show the packet again.
        assertNull(redPacket());

        // the login page logs the user in and says so
        assertEquals(PhoneLoginNewActivity.class.getName(), login.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PhoneLoginNewActivity.class, login).setup().get();
        ((EditText) page.findViewById(R.id.login_phone)).setText("13800000001");
        click(page.findViewById(R.id.login_send_code));
        JsonObject data = server.getData();
        // The stub server records each sent code under captchas keyed by phone number; the test
        // reads the code from there and types it in.
        await(() -> data.has("captchas") && data.getAsJsonObject("captchas").has("13800000001"));
        ((EditText) page.findViewById(R.id.login_code)).setText(data.getAsJsonObject("captchas").get("13800000001").getAsString());
        click(page.findViewById(R.id.login_button));
        // The login counts as done once the login page finishes itself.
        await(page::isFinishing);

        backToTheNewsTab(main);
        click(redPacket().findViewById(R.id.img));
        Intent task = next(main);
        // Class name and is_sigin extra are joined into one string, so a single assertion reports
        // both.
        assertEquals(TaskActivity.class.getName() + " is_sigin", task.getComponent().getClassName() + " " + task.getStringExtra("is_sigin"));
    }
}
