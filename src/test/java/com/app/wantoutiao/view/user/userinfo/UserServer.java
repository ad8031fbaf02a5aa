package com.app.wantoutiao.view.user.userinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** The stand-in server for the account tests, and waiting for its answers on the main looper. */
public class UserServer {

    public final StubServer server;

    public UserServer() throws Exception {
        server = new StubServer(StubServer.SAMPLE, 0);
        server.start();
        System.setProperty(HttpHelper.API_BASE_PROPERTY, server.getBaseUrl());
    }

    /** Stops the server once the toasts shown have been dismissed, as ToastUtils keeps its toast. */
    public void stop() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        server.stop();
        System.clearProperty(HttpHelper.API_BASE_PROPERTY);
    }

    /** The seeded user as the server holds it now. */
    public JsonObject user(String uid) {
        return StubServer.find(server.getData().getAsJsonArray("users"), "uid", uid);
    }

    /** Logs the seeded user in as a login answer would. */
    public void loginAs(String uid) {
        UserManager.getInstance().setUserInfor(new Gson().fromJson(user(uid), UserInfor.class));
    }

    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString();
    }
}
