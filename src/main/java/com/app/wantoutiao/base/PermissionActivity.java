/*
 * Activity base that wraps runtime permission requests in a callback. requestRuntimePermission
 * first checks every permission; if all are held it calls onGranted at once, otherwise it stores
 * the callback and asks the system under a fixed request code. onRequestPermissionsResult matches
 * that code, collects the denied permissions and reports once.
 */
package com.app.wantoutiao.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * 页面基类: 运行时权限
 */
public class PermissionActivity extends FragmentActivity {

    private static final int REQUEST_PERMISSIONS = 100;

    /**
     * Only one request can be pending: a second request made before the result arrives replaces
     * the first callback.
     */
    private PermissionCallback permissionCallback;

    /**
     * 权限申请结果
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(ArrayList<String> permissions);
    }

    /**
     * 是否已有全部权限
     */
    public boolean hasPermissions(String... permissions) {
        // An empty array never enters the loop and returns true, so the caller gets onGranted
        // immediately.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限; 已有时直接回调 onGranted
     */
    public void requestRuntimePermission(String[] permissions, PermissionCallback callback) {
        if (hasPermissions(permissions)) {
            callback.onGranted();
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as denied, so an interrupted request with empty grantResults
            // denies everything. For example, CAMERA granted and STORAGE denied gives onDenied
            // with [STORAGE].
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback callback = permissionCallback;
        // The field is cleared before the call, so a callback that starts a new request keeps its
        // new callback.
        permissionCallback = null;
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }
}
