/*
 * Shows an error dialog that finishes the host activity however the user leaves it, and packs
 * server error details into a ServerErrorObject. The two static methods share no state.
 */
package com.cyvenor.tv.ad.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;

public class AdDialogHelper {

    /**
     * Shows nothing when the activity is null or already finishing. ErrorDialogHelper takes
     * content before title, the reverse of this method's parameters. Both buttons and the cancel
     * listener call finish, so every way out of the dialog ends the activity.
     */
    public static void showFinishDialog(final Activity activity, String title, String content) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ErrorDialogHelper helper = new ErrorDialogHelper(activity, content, title);
        helper.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                activity.finish();
            }

            @Override
            public void onNegativeClick() {
                activity.finish();
            }
        });
        helper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        helper.show();
    }

    /**
     * Parameters go into builder slots under other names: map becomes errorCode, code becomes
     * serverCode, command the request method, timestamp the request URL and uuid the trace id.
     */
    public static ServerErrorObject buildServerErrorObject(String code, String msg, String command, String timestamp, String uuid, String map) {
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorCode(map);
        builder.serverCode(code);
        builder.errorMessage(msg);
        builder.requestMethod(command);
        builder.requestUrl(timestamp);
        builder.traceId(uuid);
        return builder.build();
    }
}
