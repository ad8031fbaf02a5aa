/*
 * Opens WebActivity at a fixed page as logged-in user 10001, takes the ShareJsBridge registered
 * under the JavaScript name "weblistner", and calls each bridge method directly as the page's
 * script would. Results are read from several places: toasts, dialogs, the clipboard, started
 * intents, URLs loaded into the WebView, stub server headers and user records, and EventBus posts
 * collected by Events. Much of the bridge's work lands on the main thread later, so tests idle the
 * looper or await a condition before asserting.
 */
package com.app.wantoutiao.custom.components.share;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static com.app.wantoutiao.ScreenTestSupport.user;
import static com.app.wantoutiao.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubs.server.StubServer;

/** Each bridge method called as the page calls it, in a web page opened like the mine page opens one. */
@RunWith(RobolectricTestRunner.class)
public class ShareJsBridgeTest {

    private static final String PAGE = "https://h5.newsfeed.example/apps/apprentice/shareMaster";
    /**
     * The share payload (type, operation type, URL and title) is used both for a plain share and
     * as shareInfo inside the reshare payload.
     */
    private static final String SHARE = "{\"type\":\"2\",\"shareOperateType\":\"1\",\"shareUrl\":\"https://h5.newsfeed.example/s/10001\",\"title\":\"来赚钱\"}";

    private StubServer server;
    private WebActivity activity;
    private ShareJsBridge bridge;
    private final Events events = new Events();

    /**
     * EventBus subscriber whose onEvent(Object) receives every event posted while registered,
     * stored in posting order.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        public void onEvent(Object event) {
            posted.add(event);
        }
    }

    /** The phone's contacts: one person. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection and always returns one row with the name
            // first and the number second, so the bridge's query must list those two columns in
            // that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"O'Neil 张", "13800000002"});
            return cursor;
        }

        /**
         * Only query is used by these tests; the other provider methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.login(server, "10001");
        Intent page = new Intent().putExtra("url", PAGE).putExtra("title", "收徒");
        activity = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // A missing or renamed interface makes this cast or later calls fail before any bridge
        // behaviour is checked.
        bridge = (ShareJsBridge) shadowOf(webView(activity)).getJavascriptInterface("weblistner");
        // Registered after the activity is set up, so only events from the bridge calls under test
        // are collected.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        ScreenTestSupport.stopServer(server);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareReachesTheShareSdkAndShowsItWasNotDone() {
        bridge.getData(SHARE);
        idle();

        // The failure toast is expected: the call reached sharing and came back unsuccessful.
        assertEquals("分享失败", lastToast());
    }

    @Test
    public void copyPutsTextOnTheClipboard() {
        bridge.copy("YQ10001");
        idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YQ10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", lastToast());
    }

    @Test
    public void refusedAlipayBindingShowsWhyAndBindsNothing() throws Exception {
        bridge.bindAlipay();
        // The dialog appears only after the accredit request to the stub server returns, so await
        // polls for it rather than relying on one idle.
        await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("支付宝授权失败", ((TextView) dialog.findViewById(R.id.dialog_desc)).getText().toString());
        // The request must carry the user's uid header, and the server's autonym for that user
        // must stay empty because no binding happened.
        assertEquals("10001", server.getLastHeaders("/aliauth/accredit").get("uid"));
        assertEquals("", StubServer.str(user(server, "10001"), "autonym"));
    }

    @Test
    public void reshareDialogSharesAgain() {
        // Both stored reshare times are set before openReShare; with these values and a
        // blockedTime of 2000 in the payload, the dialog is expected to show.
        PrefsManager.getInstance().putLong(PrefKeys.RESHARE_BLOCK_TIME, 1000L);
        PrefsManager.getInstance().putLong(PrefKeys.RESHARE_DIALOG_SHOW_TIME, 0L);
        bridge.openReShare("{\"blockedTime\":\"2000\",\"shareInfo\":" + SHARE + "}");
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping tv_msg closes the dialog and shares shareInfo again, ending in the same failure
        // toast as a plain share.
        dialog.findViewById(R.id.tv_msg).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("分享失败", lastToast());
    }

    @Test
    public void hideInviteTellsTheMinePage() {
        // No idle is needed, since the event is expected to be posted during the call itself.
        bridge.hideInvite();

        assertEquals(Arrays.asList((Object) "UserPageFragment"), events.posted);
    }

    @Test
    public void openWebOpensAnotherPage() {
        bridge.openWeb("规则", "https://h5.newsfeed.example/pages/rule/reward.html");
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.newsfeed.example/pages/rule/reward.html", next.getStringExtra("url"));
        assertEquals("规则", next.getStringExtra("title"));
    }

    @Test
    public void endPageClosesThePageAndAsksForTheNewsTab() {
        bridge.endPage();
        idle();

        assertTrue(activity.isFinishing());
        // Exactly one event is expected, a list holding "8", asking for the news tab.
        assertEquals(Arrays.asList((Object) Arrays.asList("8")), events.posted);
    }

    @Test
    public void contactsAreDeliveredToThePage() throws Exception {
        // The permission and the provider under the ContactsContract authority are both set up
        // before the call, so the bridge's contacts query reaches Contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        bridge.getContacts();
        await(() -> shadowOf(webView(activity)).getLastLoadedUrl().startsWith("javascript:"));

        // The apostrophe in the name is backslash-escaped because the JSON array is passed to
        // discernPrentice inside a single-quoted JavaScript string.
        assertEquals("javascript:discernPrentice('[{\"name\":\"O\\'Neil 张\",\"phone\":\"13800000002\"}]')",
                shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void toLoginOpensLoginAndReloadsThePageAfter() {
        bridge.toLogin();
        idle();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneLoginNewActivity.class.getName(), login.getComponent().getClassName());
        // Loading a throwaway javascript URL first means the later check that the last loaded URL
        // is PAGE can only pass if the RESULT_OK reloaded the page.
        webView(activity).loadUrl("javascript:void(0)");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());

        assertEquals(PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
        // The reload must carry extra HTTP headers that include "ms".
        assertNotNull(shadowOf(webView(activity)).getLastAdditionalHttpHeaders().get("ms"));
    }
}
