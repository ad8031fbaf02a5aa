/*
 * Exercises HttpHelper against a server that is started and logged in as user 10001 before each
 * test. The tests cover posts with the common params, parsing into DataBean<UserTask>, server
 * error codes, the offline fallback to a cached answer, and how the ms header follows logout and
 * login. Result records each callback and whether onSuccess ran on the main looper. Delivery is
 * asynchronous, so await polls until either a bean or an error has arrived. Every test uses the
 * same fightCenter URL and TYPE, and tearDown stops the server after each one.
 */
package com.app.wantoutiao.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.infor.UserTask;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private static final String URL = "http://api.example/taskcenter/fightCenter";
    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson builds
     * DataBean<UserTask> and not a raw structure.
     */
    private static final Type TYPE = new TypeToken<DataBean<UserTask>>() {}.getType();

    private StubServer server;

    /** Records what HttpHelper delivers, and on which thread. */
    static class Result extends RequestCallback<DataBean<UserTask>> {
        boolean started;
        DataBean<UserTask> bean;
        VolleyError error;
        boolean onMainThread;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(DataBean<UserTask> bean) {
            this.bean = bean;
            // Compares loopers to record whether HttpHelper returned to the main thread before
            // calling onSuccess.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(VolleyError error) {
            this.error = error;
        }

        Result await() throws Exception {
            // Either outcome ends the wait, so a test that expects success still has to check bean
            // itself.
            ScreenTestSupport.await(() -> bean != null || error != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // Logs in as 10001 so that requests carry that uid and its token, and the server's answer
        // depends on both.
        ScreenTestSupport.login(server, "10001");
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    private static RequestParams params(String uid) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // Adds HttpHelper's shared fields to the same params object that already holds uid.
        HttpHelper.addCommonParams(params);
        return params;
    }

    @Test
    public void postReachesServerWithCommonHeadersAndDeliversParsedBean() throws Exception {
        Result result = new Result();
        HttpHelper.request(URL, TYPE, "test", params("10001"), result);
        // onStart has already run inside request, before any network result arrives, so started is
        // true without waiting.
        assertTrue(result.started);
        result.await();

        assertNotNull(result.bean);
        assertTrue(result.bean.noErrorData());
        assertEquals("120", result.bean.getData().getGold());
        assertTrue(result.onMainThread);
        Map<String, String> headers = server.getLastHeaders("/taskcenter/fightCenter");
        assertEquals("10001", headers.get("uid"));
        assertEquals("tk10001", headers.get("token"));
        // The server must see uid and token from the login, cv as the app version, a non-empty ms,
        // and a deviceid key, whose value may be anything.
        assertEquals("2.6.7", headers.get("cv"));
        assertFalse(headers.get("ms").isEmpty());
        assertTrue(headers.containsKey("deviceid"));
    }

    @Test
    public void serverErrorCodeArrivesAsError() throws Exception {
        // Swaps in a wrong token. The server then answers with an error code, which still reaches
        // onSuccess as a bean whose noError is false, not onError.
        UserManager.getInstance().setUserInfor(new Gson().fromJson("{\"uid\":\"10001\",\"token\":\"wrong\"}", UserInfor.class));
        Result result = new Result();
        HttpHelper.request(URL, TYPE, "test", params("10001"), result);
        result.await();

        assertFalse(result.bean.noError());
        assertFalse(result.bean.getNnderstoodMsg().isEmpty());
    }

    @Test
    public void offlinePostFallsBackToItsCachedAnswer() throws Exception {
        Result first = new Result();
        HttpHelper.postWithCache(URL, TYPE, "test", params("10001"), first);
        assertEquals("120", first.await().bean.getData().getGold());

        // The first post filled the cache. With the server stopped the second call cannot connect,
        // so the 120 must come from the cache.
        server.stop();
        Result cached = new Result();
        HttpHelper.postWithCache(URL, TYPE, "test", params("10001"), cached);
        cached.await();
        assertEquals("120", cached.bean.getData().getGold());

        Result never = new Result();
        // uid 10002 was never cached, so the cached answer is tied to the params, and with nothing
        // cached the NoConnectionError reaches onError.
        HttpHelper.postWithCache(URL, TYPE, "test", params("10002"), never);
        assertTrue(never.await().error instanceof NoConnectionError);
    }

    private String sentClientInfo() throws Exception {
        Result result = new Result();
        HttpHelper.request(URL, TYPE, "test", params("10001"), result);
        result.await();
        // Returns the ms header that the server received with this request.
        return server.getLastHeaders("/taskcenter/fightCenter").get("ms");
    }

    @Test
    public void clientInfoSentFollowsLogoutAndLogin() throws Exception {
        String loggedIn = sentClientInfo();
        UserManager.getInstance().logout();
        String loggedOut = null;
        // Repeats the request five times while logged out and keeps the last ms. It must differ
        // from the logged-in value and must return to that value after a new login.
        for (int i = 0; i < 5; i++) {
            loggedOut = sentClientInfo();
        }
        assertNotEquals(loggedIn, loggedOut);
        ScreenTestSupport.login(server, "10001");
        assertEquals(loggedIn, sentClientInfo());
    }
}
