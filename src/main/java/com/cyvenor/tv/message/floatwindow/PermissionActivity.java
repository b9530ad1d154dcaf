/*
 * Asks the user for the overlay permission through the system settings screen and reports the
 * outcome to one callback. start stores the callback in a static field and launches this activity.
 * On API 23 and above it opens the overlay settings page for this package; on return it checks the
 * permission again, calls onGranted or onDenied, and finishes. onDestroy clears the stored
 * callback.
 */
package com.cyvenor.tv.message.floatwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.cyvenor.tv.message.floatwindow.callback.PermissionCallback;
import com.cyvenor.tv.message.floatwindow.util.PermissionUtil;

public class PermissionActivity extends Activity {
    private final int REQUEST_CODE = 756232212;
    private static PermissionCallback callback;

    /**
     * Synchronized on the class, so concurrent starts set the callback one at a time; a later
     * start replaces an earlier callback. NEW_TASK lets this launch from a non-activity context.
     */
    synchronized public static void start(Context context, PermissionCallback cb) {
        callback = cb;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 nothing is requested and the activity does not finish itself here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; the grant is decided by checking the permission again.
        if (callback != null && requestCode == REQUEST_CODE) {
            if (PermissionUtil.hasPermissionCompat(this)) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from holding the callback after this activity is
        // gone.
        callback = null;
    }
}
