/*
 * Robolectric tests for the image viewer, run against a stub server that is started before each
 * test and stopped after it. open() hands the activity three image URLs and a start position of 1,
 * so the counter reads 2/3 and the second image is the one saved. The tests press the save control
 * with and without the storage permission granted. They then check the file written under
 * AppConfig.imageDir, the toast and the media-scan broadcast.
 */
package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    private ImageShowActivity open() {
        // The order of the list matters: the start position given next picks an entry by its index
        // in it.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://static.mediasite.example/img/1002_1.jpg",
                "http://static.mediasite.example/img/1002_2.jpg", "http://static.mediasite.example/img/1002_3.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
                .putStringArrayListExtra("parameter1", urls).putExtra("parameter2", 1);
        // setup() takes the activity through create, start and resume, so the views and the
        // counter are ready when this returns.
        return Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
    }

    @Test
    public void counterFollowsThePagesAndTheShownImageIsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ImageShowActivity activity = open();
        TextView counter = (TextView) activity.findViewById(R.id.tv_desc);
        assertEquals("2/3", counter.getText().toString());

        activity.findViewById(R.id.tv_appright).performClick();
        // The expected name is the URL's last path segment with another ".jpg" added, so
        // "1002_2.jpg" is saved as "1002_2.jpg.jpg".
        final File saved = new File(AppConfig.imageDir, "1002_2.jpg.jpg");
        // The save finishes after the click returns, so the test waits for a toast before it
        // checks the file.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("图片已保存到相册", lastToast());
        assertTrue(saved.length() > 0);
        // Index 0 assumes the scan request is the first broadcast the application sent during this
        // test.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // The file is removed because the permission test below asserts that the same path does
        // not exist.
        saved.delete();
    }

    @Test
    public void saveWithoutStoragePermissionAsksForItFirst() throws Exception {
        ImageShowActivity activity = open();
        activity.findViewById(R.id.tv_appright).performClick();
        // Without the permission, the click only asks for WRITE_EXTERNAL_STORAGE and does not
        // save.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The pause gives any background save time to run, so the next assertion would catch a
        // save that went ahead without the permission.
        Thread.sleep(200);
        final File saved = new File(AppConfig.imageDir, "1002_2.jpg.jpg");
        assertFalse(saved.exists());

        // The permission is granted before the result is delivered, with the activity's own
        // request code, to act out the user accepting; the save then goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(saved::exists);
        saved.delete();
    }
}
