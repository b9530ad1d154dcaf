package com.cyvenor.tv.lib.coreplayer.drm;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyvenor.tv.R;

/**
 * The dialogs of a DRM failure: the licence could not be had, or this device may not play it.
 */
public class DrmErrorDialogs {

    public static void showAuthErrorDialog(Activity activity) {
        show(activity, R.string.coreplayer_drm_auth_error);
    }

    public static void showNoPermissionDialog(Activity activity) {
        show(activity, R.string.coreplayer_drm_no_permission);
    }

    /** The player left on a DRM failure: the licence could not be had. */
    public static void show(Activity activity) {
        showAuthErrorDialog(activity);
    }

    private static void show(Activity activity, int message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
