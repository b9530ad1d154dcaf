/*
 * Static player helpers with no state of their own. They map failures to report codes, show an
 * error dialog that closes its activity, read error codes from string resources, URL-encode text
 * and choose a play type from id strings. resolvePlayType depends on parseIntOrDefault, so both
 * share the rule that anything unparsable counts as -1.
 */
package com.cyvenor.tv.video;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;

import java.net.URLEncoder;

public class PlayerUtils {

    public static String resolveErrorCode(int errorCode) {
        String code = "";
        // The network check takes precedence: without a connection every input gives "2010206".
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            code = "2010206";
        } else {
            // With a connection, 7002001 or 7002002 gives "2010306", and any other value, for
            // example 404, gives "2010304".
            switch (errorCode) {
            case 7002001:
            case 7002002:
                code = "2010306";
                break;
            default:
                code = "2010304";
                break;
            }
        }
        return code;
    }

    /**
     * Gives -1 when the text is empty, when StringUtils2 rejects it as non-numeric, or when
     * parsing throws, for example for digits beyond int range such as "99999999999".
     */
    public static int parseIntOrDefault(String str) {
        int result = -1;
        if (!StringUtils2.isEmpty(str)) {
            if (StringUtils2.isNumeric(str)) {
                try {
                    result = Integer.valueOf(str);
                } catch (Exception e) {
                    result = -1;
                }
            }
        }
        return result;
    }

    public static void showErrorDialog(final Activity activity, String msg, String errorCode,
            String newUrl) {
        // No dialog can be shown without an activity, so the call only logs and returns.
        if (activity == null) {
            Logger.e("PlayerUtils", "showDialog failed mActivityContext is nulll");
            return;
        } else {
            Logger.i("PlayerUtils", "showDialog : msg = " + msg + ", code = " + errorCode);
        }

        final ErrorDialogHelper dlg = new ErrorDialogHelper(activity, errorCode, msg, true);
        // Both buttons and the cancel listener below finish the activity, so closing the dialog in
        // any of these ways ends the screen it was shown over.
        dlg.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                activity.finish();
            }

            @Override
            public void onNegativeClick() {
                activity.finish();
            }
        });

        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });

        // newUrl reaches the dialog only through this jump object.
        ErrorDialogHelper.ErrorJumpObject joEntity = new ErrorDialogHelper.ErrorJumpObject();
        joEntity.setServerUrl(newUrl);
        dlg.setJumpObject(joEntity);

        dlg.show();
    }

    /**
     * Each of these getters reads its code from string resources through the application context
     * on every call.
     */
    public static String getAuthErrorCode() {
        return AppContext.getContext().getString(R.string.vod_player_auth_error_code);
    }

    public static String getPassportErrorCode() {
        return AppContext.getContext().getString(R.string.vod_palyer_passport_error_code);
    }

    public static String getTicketErrorCode() {
        return AppContext.getContext().getString(R.string.vod_palyer_ticket_error_code);
    }

    public static String getPlayErrorCode() {
        return AppContext.getContext().getString(R.string.vod_palyer_play_error_code);
    }

    public static String getVipErrorCode() {
        return AppContext.getContext().getString(R.string.vod_palyer_vip_error_code);
    }

    public static String getNetworkErrorCode() {
        return AppContext.getContext().getString(R.string.vod_palyer_network_error_code);
    }

    public static String encodeUrl(String url) {
        // Empty input and an encoding failure both give "", never null.
        if (StringUtils2.isEmpty(url)) {
            return "";
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String resolvePlayType(String partId, String plId, String clipId) {
        String result = "3";
        int clipIdInt = parseIntOrDefault(clipId);
        int plIdInt = parseIntOrDefault(plId);
        // The clip id takes priority. clipId "12" gives "1" whatever plId is, plId "5" with an
        // unparsable clipId gives "2", and no positive id gives "3".
        if (clipIdInt > 0) {
            result = "1";
        } else if (plIdInt > 0) {
            result = "2";
        }
        return result;
    }
}
