/*
 * Tests for the profile screen and the editors it opens for nickname, signature, Alipay account
 * and preset avatar. In each test user 10001 is logged in and the profile is kept as an
 * ActivityController. open() taps a row, checks which editor it launched and builds that editor
 * from the same intent. done() presses the editor's save text, waits for the editor to finish,
 * then pauses and resumes the profile so that it redraws from the updated user. Every change is
 * checked both in the stub server's user record and on the profile.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static com.app.wantoutiao.ScreenTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserInforActivityTest {

    private StubServer server;
    /**
     * The controller is kept, and not just the activity, so that done() can drive pause and
     * resume.
     */
    private ActivityController<UserInforActivity> profile;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.login(server, "10001");
        profile = Robolectric.buildActivity(UserInforActivity.class).setup();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    /** Taps the profile row and starts the editor it asks for. */
    private <T extends Activity> T open(int row, Class<T> editor) {
        profile.get().findViewById(row).performClick();
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    private void done(Activity editor) throws Exception {
        editor.findViewById(R.id.page_head_function_text).performClick();
        // The editor finishes only after its save request succeeds, so finishing marks the end of
        // the save.
        await(editor::isFinishing);
        // The profile reloads what it shows on resume, so without this pause and resume it would
        // still show the old values.
        profile.pause().resume();
    }

    private String shown(int id) {
        return ((TextView) profile.get().findViewById(id)).getText().toString();
    }

    @Test
    public void editNicknameRefusingAnEmptyOneThenTheSignature() throws Exception {
        assertEquals("小明", shown(R.id.user_nickname));
        EditorUserInfoActivity editor = open(R.id.user_nickname_layout, EditorUserInfoActivity.class);
        assertEquals("修改昵称", ((TextView) editor.findViewById(R.id.page_head_title)).getText().toString());
        assertEquals("小明", editor.nicknameEdit.getText().toString());

        // iv_cancel empties the nickname field; saving then gives a toast and keeps the editor
        // open.
        editor.findViewById(R.id.iv_cancel).performClick();
        editor.findViewById(R.id.page_head_function_text).performClick();
        assertEquals("昵称不能为空", lastToast());
        assertFalse(editor.isFinishing());

        editor.nicknameEdit.setText("新闻达人");
        done(editor);
        assertEquals("新闻达人", user(server, "10001").get("nickName").getAsString());
        assertEquals("新闻达人", shown(R.id.user_nickname));

        editor = open(R.id.user_signature_layout, EditorUserInfoActivity.class);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_signature).getVisibility());
        editor.signatureEdit.setText("今天也要看新闻");
        assertEquals("13", editor.countText.getText().toString());
        done(editor);
        assertEquals("今天也要看新闻", user(server, "10001").get("signature").getAsString());
        assertEquals("今天也要看新闻", shown(R.id.user_signature));
    }

    @Test
    public void editAlipayAccount() throws Exception {
        assertEquals("未绑定", shown(R.id.user_alipay));
        EditorIpayActivity editor = open(R.id.user_alipay_layout, EditorIpayActivity.class);
        ((EditText) editor.findViewById(R.id.et_content_phone)).setText("xiaoming@example.com");
        ((EditText) editor.findViewById(R.id.et_content_autonym)).setText("王小明");
        done(editor);
        assertEquals("xiaoming@example.com", user(server, "10001").get("alipay").getAsString());
        assertEquals("王小明", user(server, "10001").get("autonym").getAsString());
        assertEquals("xiaoming@example.com", shown(R.id.user_alipay));
    }

    @Test
    public void pickAPresetAvatar() throws Exception {
        final AvatarActivity editor = open(R.id.user_avatar_layout, AvatarActivity.class);
        // The adapter is assigned only once the preset avatars have loaded, and saving before
        // picking one is refused.
        await(() -> editor.adapter != null);
        editor.findViewById(R.id.page_head_function_text).performClick();
        assertEquals("请选择头像", lastToast());

        GridView grid = editor.avatarGrid;
        // Position 1 picks the second preset, named 虎哥二号, whose picture URL ends in preset2.png.
        grid.performItemClick(null, 1, 1);
        View row = editor.adapter.getView(1, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.mieravatar_item_select).getVisibility());
        assertEquals("虎哥二号", ((TextView) row.findViewById(R.id.mieravatar_item_name)).getText().toString());
        done(editor);
        String url = "http://static.mediasite.example/head/preset2.png";
        assertEquals(url, user(server, "10001").get("headPic").getAsString());
        // The avatar view keeps the URL it loaded as its image_url tag, so the test compares that
        // tag instead of pixels.
        assertEquals(url, profile.get().findViewById(R.id.user_avatar).getTag(com.app.utils.R.id.image_url));
    }
}
