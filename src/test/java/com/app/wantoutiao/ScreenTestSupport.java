package com.app.wantoutiao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** Stand-in server and waiting for the screens' tests. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer(StubServer.SAMPLE, 0);
        server.start();
        System.setProperty(HttpHelper.API_BASE_PROPERTY, server.getBaseUrl());
        return server;
    }

    public static void stopServer(StubServer server) {
        server.stop();
        System.clearProperty(HttpHelper.API_BASE_PROPERTY);
    }

    public static void login(String uid) {
        UserManager.getInstance().setUserInfor(new Gson().fromJson("{\"uid\":\"" + uid + "\",\"token\":\"tk" + uid + "\"}", UserInfor.class));
    }

    /** Idles the main looper (where Volley delivers) until done holds. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString();
    }
}
