/*
 * Walks the phone login screen from a logged-out start against a local server. The test enters a
 * number, asks for a code, reads the code the server stored under captchas, submits a wrong code
 * and then the right one. The server's data object is live, so await can poll it until the code
 * appears, and the test later sees the code removed after use.
 */
package com.app.wantoutiao.view.login;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginNewActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // Starts logged out so that isLogin stays false until the correct code succeeds.
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    @Test
    public void loginWithTheSentCodeStoresTheUserAndAWrongCodeIsRefused() throws Exception {
        final Activity activity = Robolectric.buildActivity(PhoneLoginNewActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13800000001");
        activity.findViewById(R.id.login_send_code).performClick();
        final JsonObject codes = server.getData();
        // The send-code request is asynchronous, so this polls until the server has recorded a
        // code for this number.
        await(() -> codes.has("captchas") && codes.getAsJsonObject("captchas").has("13800000001"));
        String code = codes.getAsJsonObject("captchas").get("13800000001").getAsString();

        EditText codeEdit = (EditText) activity.findViewById(R.id.login_code);
        // Picks a value that cannot equal the real code: 1111 when the code is 0000, otherwise
        // 0000.
        codeEdit.setText(code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.login_button).performClick();
        // A refused code shows this toast and leaves the screen open with no user stored.
        await(() -> "验证码错误".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());

        codeEdit.setText(code);
        activity.findViewById(R.id.login_button).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("10001", UserManager.getInstance().getUserId());
        assertEquals("小明", UserManager.getInstance().getUser().getNickName());
        // A successful login uses up the code, so the server no longer holds one for this number.
        assertNull(codes.getAsJsonObject("captchas").get("13800000001"));
    }
}
