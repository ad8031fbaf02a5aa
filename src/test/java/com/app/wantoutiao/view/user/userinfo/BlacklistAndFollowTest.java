/*
 * Tests for the blacklist toggle button and the follow button in the attention and fans list
 * adapter, with user 10001 logged in on the stub server. Both widgets are created on a bare
 * Activity host instead of the screens that normally hold them. Each click is checked three ways:
 * the widget's text, the state kept on the client and the user record on the stub server. Replies
 * arrive asynchronously, so the tests wait on the visible text or on the bean's status.
 */
package com.app.wantoutiao.view.user.userinfo;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static com.app.wantoutiao.ScreenTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.bean.infor.AttentionAndFansBean;
import com.app.wantoutiao.bean.interactive.IDefriend;
import com.app.wantoutiao.share.BlacklistManager;
import com.app.wantoutiao.view.user.userinfo.adapter.AttentionFansAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BlacklistAndFollowTest {

    private StubServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.login(server, "10001");
        // A plain Activity is enough to act as the Context that both widgets need.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    /**
     * A minimal IDefriend used as the button's tag: its uid is always "10002" and it starts out
     * not blacklisted.
     */
    static class Commenter implements IDefriend {
        boolean inBlacklist;

        public boolean getIInBlacklist() {
            return inBlacklist;
        }

        public void setIInBlacklist(boolean inBlacklist) {
            this.inBlacklist = inBlacklist;
        }

        public String getUid() {
            return "10002";
        }
    }

    @Test
    public void blacklistButtonTogglesTheUser() throws Exception {
        final BlacklistButton button = new BlacklistButton(host);
        // The button takes its target from the tag; with the flag false, it first reads 拉黑.
        button.setTag(new Commenter());
        assertEquals("拉黑", button.getText().toString());

        button.performClick();
        // After blacklisting, the button is selected and BlacklistManager hides 10002. The
        // server's blackUids holds 10002, and the second click empties that list again.
        await(() -> "取消拉黑".equals(button.getText().toString()));
        assertTrue(button.isSelected());
        assertTrue(BlacklistManager.getInstance().shouldHide("10002"));
        assertTrue(user(server, "10001").getAsJsonArray("blackUids").contains(new JsonPrimitive("10002")));

        button.performClick();
        await(() -> "拉黑".equals(button.getText().toString()));
        assertEquals(0, user(server, "10001").getAsJsonArray("blackUids").size());
    }

    @Test
    public void followButtonFollowsTheUser() throws Exception {
        // Status "0" means not followed, so the button reads "+ 关注"; a successful follow sets the
        // bean's status to "1".
        final AttentionAndFansBean bean = new Gson().fromJson("{\"uid\":\"10002\",\"nickName\":\"小红\",\"status\":\"0\"}", AttentionAndFansBean.class);
        AttentionFansAdapter adapter = new AttentionFansAdapter(Collections.singletonList(bean), host);
        ListView list = new ListView(host);
        View row = adapter.getView(0, null, list);
        TextView button = (TextView) row.findViewById(R.id.attention_button);
        assertEquals("小红", ((TextView) row.findViewById(R.id.attention_name)).getText().toString());
        assertEquals("+ 关注", button.getText().toString());

        button.performClick();
        await(() -> "1".equals(bean.getStatus()));
        assertEquals("关注成功", lastToast());
        // Passing the old row back as the convert view rebinds it from the updated bean, so the
        // button now reads 已关注.
        assertEquals("已关注", ((TextView) adapter.getView(0, row, list).findViewById(R.id.attention_button)).getText().toString());
        assertTrue(user(server, "10001").getAsJsonArray("followUids").contains(new JsonPrimitive("10002")));
    }
}
