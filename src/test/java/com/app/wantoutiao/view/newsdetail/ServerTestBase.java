package com.app.wantoutiao.view.newsdetail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.CommentManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The stand-in server with the sample data, a seeded user, and waiting on the main looper. */
abstract class ServerTestBase {

    StubServer server;

    @Before
    public void startServer() throws Exception {
        // ToastUtils drops a repeated text within 2 s and keeps its last toast across tests
        for (String name : new String[]{"lastText", "textToast"}) {
            Field field = ToastUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        server = new StubServer(StubServer.SAMPLE, 0);
        server.start();
        System.setProperty(HttpHelper.API_BASE_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        CommentManager.getInstance().release();
        UserManager.getInstance().logout();
        server.stop();
        System.clearProperty(HttpHelper.API_BASE_PROPERTY);
    }

    static void login(String uid) {
        UserManager.getInstance().setUserInfor(new Gson().fromJson(
                "{\"uid\":\"" + uid + "\",\"token\":\"tk" + uid + "\",\"nickName\":\"小明\"}", UserInfor.class));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.text1)).getText().toString();
    }

    JsonObject comment(String id) {
        return StubServer.find(server.getData().getAsJsonArray("comments"), "id", id);
    }
}
