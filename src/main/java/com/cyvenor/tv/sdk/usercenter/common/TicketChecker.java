/*
 * Checks whether the stored login ticket is still accepted by the user center and reports one of
 * three outcomes through TicketListener. checkTicket reads the adapter-level user info and asks
 * UserCenter to fetch user data for its ticket. It then maps the response code to onTicketExpired,
 * onError or onValid. AbstractTicketListener gives a default expiry handling: it releases the
 * adapter pay manager and shows a login-expired dialog whose confirm button calls onRelogin.
 */
package com.cyvenor.tv.sdk.usercenter.common;

import android.content.Context;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.sdk.usercenter.R;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;
import com.cyvenor.tv.sdk.usercenter.system.session.UserPrefs;

public class TicketChecker {
    public static void checkTicket(final TicketListener ticketListener) {
        if (ticketListener == null) {
            return;
        }
        final com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo userInfo = UserPayManager.getInstance().getUserInfo();
        // With no stored user there is no ticket to check, so the result is reported as valid
        // rather than expired.
        if (userInfo == null) {
            ticketListener.onValid();
            return;
        }
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                // Codes that UserPrefs flags as special are tested first and mean the ticket
                // expired. Any other code except "200" becomes a ServerErrorObject, and "200"
                // means valid.
                if (UserPrefs.isSpecialDeviceCode(result.getMgtvUserCenterErrorCode())) {
                    Logger.log("TicketChecker", "ticket expired !" + ("code :" + result.getMgtvUserCenterErrorCode()));
                    ticketListener.onTicketExpired();
                } else if (!"200".equals(result.getMgtvUserCenterErrorCode())) {
                    ticketListener.onError(buildErrorObject(result), null);
                } else {
                    ticketListener.onValid();
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String message) {
                // Request failures go in the second argument with the server-error slot null, so a
                // listener can tell a transport failure from a server code.
                ticketListener.onError(null, errorObject);
            }
        }, new GetUserInfoByTicketParams.Builder().ticket(userInfo.getTicket()).build());
    }

    public abstract static class AbstractTicketListener implements TicketListener {

        @Override
        public void onTicketExpired() {
            // Releases the adapter pay manager's state before asking the user to log in again.
            UserPayManager.getInstance().release();
            TicketChecker.showLoginExpiredDialog(getContext(), new TipsDialog.ButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    onRelogin();
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }

        public abstract Context getContext();

        public abstract void onRelogin();

        @Override
        public void onValid() {

        }
    }

    /**
     * Copies the bean's server message, code, trace id, url, parameters and response into a
     * ServerErrorObject tagged with a fixed client error code. A null bean gives null.
     */
    private static ServerErrorObject buildErrorObject(UserCenterBaseBean bean) {
        if (bean == null) {
            return null;
        }
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorMessage(bean.getMgtvUserCenterErrorMsg());
        builder.requestUrl(bean.getReportRequestUrl());
        builder.serverCode(bean.getMgtvUserCenterErrorCode());
        builder.traceId(bean.getReportTraceId());
        builder.errorCode("2010204");
        builder.requestParam(bean.getBaseParameter());
        builder.response(bean.getResponse());
        return builder.build();
    }

    public static void showLoginExpiredDialog(Context context, TipsDialog.ButtonClickListener listener) {
        // With a null context nothing is shown, and the listener is never called.
        if (context == null) {
            return;
        }
        TipsDialog.TipsDialogBuilder buidler = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_PROMPT);
        buidler.setContentMsg(context.getString(R.string.user_center_login_expired_and_re_login_tip))
                .setPositiveText(context.getString(R.string.user_center__login_now)).setCancelableOnTouchOutside(false)
                .setListener(listener).setNegativeEnabled(false);
        // In debug mode the title is hidden and a touch outside dismisses the dialog. Otherwise
        // only the back key closes it, which setCancelable(true) below still allows.
        if (GlobalConfig.getDebugMode()) {
            buidler.hideTitleMsg();
            buidler.setCancelableOnTouchOutside(true);
        }
        TipsDialog dialog = buidler.build();
        dialog.setCancelable(true);
        dialog.show();
    }

    public interface TicketListener {
        void onValid();

        void onTicketExpired();

        void onError(ServerErrorObject errorObject, ErrorObject errorObject2);
    }
}
