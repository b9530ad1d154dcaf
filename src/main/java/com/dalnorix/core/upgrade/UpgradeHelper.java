package com.dalnorix.core.upgrade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.XulDataNode;

/**
 * The upgrade prompt's rules: a version (node with url, url_backup, apkmd5, force) is offered once
 * a run; OK hands the download to the system's upgrade service (action
 * com.dalnorix.service.intent.action.UPGRADE); cancelling a forced upgrade closes the app.
 */
public class UpgradeHelper {
    private static final String TAG = UpgradeHelper.class.getSimpleName();
    private static final UpgradeHelper instance = new UpgradeHelper();
    private static boolean dialogShown;

    public static UpgradeHelper getInstance() {
        return instance;
    }

    /**
     * The legacy client's version check task (the EPG server's check-update API) is not in the
     * tree, so no check is scheduled and no new version is ever offered.
     */
    public void startCheckUpgradeTimer() {
        Logger.i(TAG, "no upgrade check");
    }

    public static boolean isUpgradeDialogShown() {
        return dialogShown;
    }

    /** True when the version can be offered; it then counts as shown. */
    public static boolean preparedShow(XulDataNode appVerNode) {
        if (appVerNode == null || TextUtils.isEmpty(appVerNode.getChildNodeValue("url"))) {
            return false;
        }
        dialogShown = true;
        return true;
    }

    public static boolean isForceUpgrade(XulDataNode appVerNode) {
        return appVerNode != null && "1".equals(appVerNode.getChildNodeValue("force"));
    }

    public static void onUpgradeDialogClick(Context context, String url, boolean force, String backupUrl, String apkMd5) {
        Intent intent = new Intent("com.dalnorix.service.intent.action.UPGRADE");
        intent.putExtra("url", TextUtils.isEmpty(backupUrl) ? new String[]{url} : new String[]{url, backupUrl});
        intent.putExtra("md5", apkMd5);
        intent.putExtra("force", force);
        intent.putExtra("error_start_package", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "no upgrade service: " + e);
        }
    }

    public static void onUpgradeDialogCancel(boolean force) {
        if (force) {
            AppKiller.getInstance().killApp();
        }
    }
}
